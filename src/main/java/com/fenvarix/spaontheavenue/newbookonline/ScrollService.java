/*
 * Books online by category: it loads the salon's categories, then gives the pager one
 * FragmentStylinm page per category. Every page gets the same cache map. Picks collect in the
 * static ServiceGlobals.savedList, which Next checks before opening ClearService. Until the
 * categories call succeeds the pager has no adapter, and a failure only shows an alert.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvarix.spaontheavenue.NEWOB.pojo.BookingPojo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Category;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Service picker of the classic online booking: one page per category (FragmentStylinm). Next
 * opens ClearService to review the picked services.
 */
public class ScrollService extends FragmentActivity {

    /**
     * This one map is handed to every page, so all pages share a single per-category store of
     * services.
     */
    private final HashMap<String, List<Service>> categoryWiseServicesHm = new HashMap<>();
    /**
     * It starts empty and is replaced whole by the server list, and the adapter reads it for
     * count, titles and ids.
     */
    private List<Category> categories = new ArrayList<>();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroll_service);
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "Book Online");
        pager = findViewById(R.id.pager);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only shows an alert while no service is picked, and the "finish" "1" extra
                // goes to ClearService.
                if (ServiceGlobals.savedList.size() > 0) {
                    startActivity(new Intent(ScrollService.this, ClearService.class).putExtra("finish", "1"));
                } else {
                    Utils.showIosAlert(ScrollService.this, "", "Please select service");
                }
            }
        });
        getCategories();
    }

    private void getCategories() {
        HashMap<String, String> params = new HashMap<>();
        // The salon id is sent as text.
        params.put("salon_id", String.valueOf(Globals.SALON_ID));
        params.put("Api-Key", "YOUR_API_KEY");
        Utils.makeServiceCall(this, GlobalMeevo.CATEGORY, params, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String pResponse) {
                // An empty reply skips parsing and is treated like a failed parse.
                BookingPojo bookingPojo = TextUtils.isEmpty(pResponse) ? null : Utils.getSpecificVo(pResponse, BookingPojo.class);
                // A false status or a missing category list also counts as failure, and the
                // server's message is shown when it sent one.
                if (bookingPojo == null || !bookingPojo.status || bookingPojo.categories == null) {
                    Utils.showIosAlert(ScrollService.this, "", bookingPojo == null || bookingPojo.message == null
                            ? "Something went wrong! Please try again later." : bookingPojo.message);
                    return;
                }
                categories = bookingPojo.categories;
                // The adapter is set only here, after a good reply, so a failed call leaves the
                // pager empty.
                pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // FragmentStatePagerAdapter may drop pages that are off screen and call
                        // this again. Each call therefore builds a new page from the category's id
                        // and the shared map.
                        return FragmentStylinm.newInstance(categories.get(position).categoryId, categoryWiseServicesHm);
                    }

                    @Override
                    public int getCount() {
                        return categories.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return categories.get(position).categoryName;
                    }
                });
            }
        });
    }
}
