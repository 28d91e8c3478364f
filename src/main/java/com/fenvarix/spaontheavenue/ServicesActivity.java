package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.adapters.ServicesPagerAdapter;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.pojos.MenuListVo;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

/**
 * Services of one menu module, one tab per menu category. Extras: "module_id" and "services"
 * (true to browse; false to pick a service, which is returned to the caller).
 */
public class ServicesActivity extends AppCompatActivity {

	/**
	 * Home tile: picks the menu module (a chooser when there are several), then opens this screen.
	 */
	public static void navigate(Activity activity) {
		SpaHome.dyService("Service", Globals.menu, R.drawable.icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Services");
		}
		final int moduleId = getIntent().getIntExtra("module_id", 0);
		final boolean services = getIntent().getBooleanExtra("services", true);
		Utils.makeServiceCall(this, Globals.MENU_DYN + moduleId, null, response -> {
			ArrayList<MenuListVo> menus = null;
			try {
				menus = new Gson().fromJson(response, new TypeToken<ArrayList<MenuListVo>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (menus == null || menus.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, "Services", getString(R.string.no_services_found));
				return;
			}
			ViewPager viewPager = findViewById(R.id.vp_services);
			viewPager.setAdapter(new ServicesPagerAdapter(this, getSupportFragmentManager(), menus, moduleId, services));
			TabLayout tabs = findViewById(R.id.tl_services);
			tabs.setupWithViewPager(viewPager);
			// The pager adapter gives no page titles; each tab is named after its menu.
			for (int i = 0; i < menus.size(); i++) {
				tabs.getTabAt(i).setText(menus.get(i).getMenuTitle());
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_services, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
