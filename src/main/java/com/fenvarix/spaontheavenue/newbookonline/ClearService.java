/*
 * Shows a list built by ClearAdapter and decides where to go when the user leaves, either through
 * the back image or the system back key. Both exits follow the same steps. If the launching intent
 * set finish to "1", each entry in ServiceGlobals.savedList and each add-on under it is counted
 * and logged, and the total is stored in ServiceGlobals.count. ScrollService is then opened only
 * when that total is zero. With any other finish value, or on any exception, ScrollService is
 * opened before this screen closes.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;


public class ClearService extends Activity {

    ListView clearlist;
    ClearAdapter adp;
    ImageView back;
    TextView title;

    /**
     * Starts as "0" and is replaced by the "finish" extra in onCreate, which sets it to null when
     * the intent has no such extra.
     */
    String finish = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearservice);

        clearlist = findViewById(R.id.clearlist);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);


        Typeface font = Typeface.createFromAsset(getAssets(),
                "OpenSans-Bold.ttf");

        adp = new ClearAdapter(ClearService.this);
        clearlist.setAdapter(adp);

        try {
            // A missing extra returns null rather than throwing, so this catch does not reset it.
            // The later finish.equals call then throws, and the outer catch in both exit paths
            // opens ScrollService.
            finish = getIntent().getStringExtra("finish");
        } catch (Exception e) {
            finish = "0";
        }

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Only "1" leads to the counting step; any other value opens ScrollService
                    // directly.
                    if (finish.equals("1")) {

                        try {

                            // Adds one per saved service plus one per add-on under it. For
                            // example, two services with three and zero add-ons give 2 + 3 = 5.
                            int count = 0;

                            for (int m = 0; m < ServiceGlobals.savedList.size(); m++) {
                                count++;
                                Log.e("VRV", ServiceGlobals.savedList.get(m).ID
                                        + " ==> "
                                        + ServiceGlobals.savedList.get(m).NAME);

                                for (int n = 0; n < ServiceGlobals.savedList
                                        .get(m).maddonlist.size(); n++) {
                                    count++;
                                    Log.d("VRV",
                                            ServiceGlobals.savedList.get(m).maddonlist
                                                    .get(n).addonId
                                                    + " ==> "
                                                    + ServiceGlobals.savedList
                                                    .get(m).maddonlist
                                                    .get(n).addonName);

                                }
                            }

                            // Written only when the whole loop completes; if the loop throws,
                            // ServiceGlobals.count keeps its earlier value.
                            ServiceGlobals.count = count;

                        } catch (Exception e) {
                            Log.i("VRV", "Exception :: " + e.getMessage());
                        }

                        // A zero total opens ScrollService before closing. Any other total just
                        // closes this screen, revealing whatever activity lies beneath it.
                        if (ServiceGlobals.count == 0) {

                            Intent in = new Intent(ClearService.this,
                                    ScrollService.class);
                            startActivity(in);
                            finish();

                        } else {
                            finish();
                        }

                    } else {

                        Intent in = new Intent(ClearService.this,
                                ScrollService.class);
                        startActivity(in);
                        finish();

                    }

                } catch (Exception e) {
                    // Any failure, including a null finish value, falls back to opening
                    // ScrollService.
                    Intent in = new Intent(ClearService.this,
                            ScrollService.class);
                    startActivity(in);
                    finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes this activity. The checks below still
        // run afterwards and repeat the back image's decision.
        super.onBackPressed();

        try {

            if (finish.equals("1")) {

                try {

                    int count = 0;

                    for (int m = 0; m < ServiceGlobals.savedList.size(); m++) {
                        count++;
                        Log.e("VRV", ServiceGlobals.savedList.get(m).ID+ " ==> "+ ServiceGlobals.savedList.get(m).NAME);

                        for (int n = 0; n < ServiceGlobals.savedList.get(m).maddonlist.size(); n++) {
                            count++;
                            Log.d("VRV", ServiceGlobals.savedList.get(m).maddonlist.get(n).addonId+ " ==> "+ ServiceGlobals.savedList.get(m).maddonlist.get(n).addonName);

                        }
                    }

                    ServiceGlobals.count = count;

                } catch (Exception e) {
                    Log.i("VRV", "Exception :: " + e.getMessage());
                }

                if (ServiceGlobals.count == 0) {

                    Intent in = new Intent(ClearService.this,
                            ScrollService.class);
                    startActivity(in);
                    finish();

                } else {
                    finish();
                }

            } else {

                Intent in = new Intent(ClearService.this,
                        ScrollService.class);
                startActivity(in);
                finish();

            }

        } catch (Exception e) {
            Intent in = new Intent(ClearService.this,
                    ScrollService.class);
            startActivity(in);
            finish();
        }

    }
}
