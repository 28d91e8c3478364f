/*
 * Base activity that lets a subclass request runtime permissions through a listener. The listener
 * fills a set of permissions, the activity asks the system only for those not yet granted, and
 * onRequestedPermissionsGranted is called either at once or when the system result shows that all
 * were granted. The listener is kept in a field between the request and the result callback.
 */
package com.fenvarix.wacclientlib.helpers;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.BaseActivity;

import java.util.LinkedHashSet;

public abstract class DynamicPermissionsActivity extends BaseActivity {

    /**
     * Request code that lets onRequestPermissionsResult recognise the result of this class's own
     * request.
     */
    private static final int MY_PERMISSIONS = 888;
    /**
     * A LinkedHashSet drops duplicates and keeps insertion order, so each permission is asked for
     * once, in the order the listener added it.
     */
    private LinkedHashSet<String> permissionsSet = new LinkedHashSet<>();
    private DynamicPermissionsListener dynamicPermissionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When the user grants every permission asked for, the listener is told, as when all were
     * already granted. A refusal is not reported.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != MY_PERMISSIONS || grantResults.length == 0 || dynamicPermissionsListener == null)
            return;
        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                return;
        dynamicPermissionsListener.onRequestedPermissionsGranted();
    }

    public void requestDynamicPermissions(DynamicPermissionsListener dynamicPermissionsListener){
        // Stored even when null, so a later result with no listener returns early.
        this.dynamicPermissionsListener = dynamicPermissionsListener;
        if(dynamicPermissionsListener == null){
            Utils.log(DynamicPermissionsActivity.this, "Please add DynamicPermissionsListener");
        } else {
            // The set is reused across calls and cleared so that permissions from an earlier
            // request do not carry over.
            permissionsSet.clear();

            this.dynamicPermissionsListener.addRequiredPermissions(permissionsSet);

            if(permissionsSet==null){
                Utils.log(DynamicPermissionsActivity.this, "permissionsSet should not be null");
            } else {
                LinkedHashSet<String> notGrantedPermissions = new LinkedHashSet<>();
                for(String permission : permissionsSet){
                    Utils.log(DynamicPermissionsActivity.this, "permission : " + permission);
                    Utils.log(DynamicPermissionsActivity.this, "this : " + this);
                    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        notGrantedPermissions.add(permission);
                    }
                }
                Utils.log(DynamicPermissionsActivity.this, "notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]) : " + notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]));

                // When everything is already granted, the callback runs synchronously inside this
                // call and no system dialog appears.
                if(notGrantedPermissions.size() > 0){
                    ActivityCompat.requestPermissions(this, notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]), MY_PERMISSIONS);
                } else {
                    dynamicPermissionsListener.onRequestedPermissionsGranted();
                }
            }
        }
    }

    /**
     * Reads a stored string keyed by the permission name and treats an empty value as 0. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private int getNeverAskAgainCount(String permission){
        String count = Utils.loadPreferences(this, permission);
        return Integer.parseInt(TextUtils.isEmpty(count) ? "0" : count);
    }

    public interface DynamicPermissionsListener{
        void addRequiredPermissions(LinkedHashSet<String> permissionsSet);
        void onRequestedPermissionsGranted();
    }
}
