/*
 * Runs the service-selection step of a booking flow: it fetches the salon's categories, services
 * and add-ons from the server, shows them through OBServiceAdapter, and keeps a cart of Slot
 * entries in openingList. Taps come back through the Changelisener overloads, which flip ischecked
 * flags on the category tree and add or remove matching cart entries. Each change re-pushes the
 * tree to the adapter and sends the cart count, the cart as JSON, and step 1 or 2 to the host
 * MianOBPageIndicatorActivity. onResume reloads the cart from that activity, and cartViewUpdater
 * re-derives every check mark from it both on resume and when the server response arrives, so tree
 * and cart agree whichever comes first. The Next button passes the cart as JSON to
 * ServiceProvidersAvailableSlotsDateFragment.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Addon;
import com.fenvarix.spaontheavenue.NEWOB.pojo.BookingPojo;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Category;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.ServerMethod;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.databinding.FragmentServicesObBinding;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardServicesFragment extends Fragment implements Changelisener {
    public static String TAG = "CardServicesFragment";
    FragmentServicesObBinding fragmentServicesObBinding;
    private OBServiceAdapter obServiceAdapter;
    /**
     * Category tree from the server. Services and their add-ons carry ischecked flags that mirror
     * what is in openingList.
     */
    List<Category> arrayList = new ArrayList<>();
    List<CartListModel> cartListModelList = new ArrayList<>();
    InnerServicesAdapter innerServicesAdapter;

    AddOnAdapter addOnAdapter;

    /**
     * The cart. A service entry has employeeId "0" and parent_id "0", while an add-on entry has
     * employeeId "na" and parent_id set to its service's id. Entries are matched to the tree by
     * serviceId, which holds the addonId for add-ons.
     */
    List<Slot> openingList=new ArrayList<>();
    /**
     * Arguments for the next fragment; "provider_list" holds the cart JSON once Next is pressed.
     */
    Bundle bundle=new Bundle();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentServicesObBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_services_ob, container, false);
        // The request starts before the adapter below exists. This works because onPostExecute
        // runs on the main thread, and only after onCreateView has returned.
        new ServicesList().execute();
        bundle.putString("provider_list","");
        obServiceAdapter = new OBServiceAdapter(this);
        obServiceAdapter.setChangelisener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        fragmentServicesObBinding.rvServices.setLayoutManager(mLayoutManager);
        fragmentServicesObBinding.rvServices.setItemAnimator(new DefaultItemAnimator());
        fragmentServicesObBinding.rvServices.setAdapter(obServiceAdapter);

        fragmentServicesObBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is refused with a toast while the cart is empty.
                if(openingList.size()>0){
                    navigateToFragment();
                }else{
                    Toast.makeText(getContext(),"No Service Selected",Toast.LENGTH_LONG).show();
                }
            }
        });
        ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
        return fragmentServicesObBinding.getRoot();
    }

    private void navigateToFragment() {
        Log.d(TAG, "navigateToFragment: ");
        // Overwrites the blank placeholder put in onCreateView with the current cart.
        bundle.putString("provider_list",new Gson().toJson(openingList));
        ((MianOBPageIndicatorActivity) getActivity()).navigateFragment(new ServiceProvidersAvailableSlotsDateFragment(),
    ServiceProvidersAvailableSlotsDateFragment.TAG,bundle, getActivity());

    }


    @Override
    public void onChange(int parent) {
        // Toggles the category's own isChecked flag and redraws; the cart is untouched.
        Category model=arrayList.get(parent);
       if(!model.isChecked){
           model.isChecked=true;
       }else{
           model.isChecked=false;
       }
       obServiceAdapter.setServiceModels(arrayList);
    }
    @SuppressLint("LongLogTag")
    @Override
    public void onChange(int parent, int child,InnerServicesAdapter innerServicesAdapter) {
boolean alreadyInCart=false;
       // When a service is selected, a cart entry with the same serviceId blocks the add with a
       // toast, so this path puts a service in the cart at most once.
       if(!arrayList.get(parent).services.get(child).ischecked){
    if(openingList.size()>0){
        for(int p=0;p<openingList.size();p++){
            Log.d(TAG, "onChange:serviceIid "+arrayList.get(parent).services.get(child).categoryId);

            Log.d(TAG, "onChange:openingList "+openingList.get(p).serviceId);
            if(arrayList.get(parent).services.get(child).serviceId.equals(openingList.get(p).serviceId)){
                Toast.makeText(getContext(),"This is already added to cart",Toast.LENGTH_LONG).show();
                alreadyInCart=true;
                break;
            }
        }

    }

           if(!alreadyInCart){
           // Services with add-ons open the add-on dialog. Dialog.show returns at once, so the
           // service is still marked and added to the cart right away, whatever the user then
           // picks in the dialog.
           if(arrayList.get(parent).services.get(child).addons.size()>0){
               showAddOnDialog(arrayList.get(parent).services.get(child).addons,parent,child, arrayList);
           }

           arrayList.get(parent).services.get(child).ischecked=true;
           Slot slot=new Slot();
           slot.serviceName=arrayList.get(parent).services.get(child).description;
           slot.serviceId=arrayList.get(parent).services.get(child).serviceId;
           slot.serviceName=arrayList.get(parent).services.get(child).serviceName;
           // Service entries start with the "Any" provider and id "0"; parent_id "0" sets them
           // apart from add-on entries.
           slot.employeeName="Any";
           slot.employeeId="0";
           slot.parent_id="0";
           openingList.add(slot);
           }

       }else {

           // Deselecting a service removes its own cart entry, then every cart entry for each of
           // its add-ons, and clears those add-ons' flags. The service's add-ons thus leave the
           // cart along with it.
           arrayList.get(parent).services.get(child).ischecked=false;
           for(int p=0;p<openingList.size();p++){
               Log.d(TAG, "onChange: 1");
               if(openingList.get(p).serviceId.equals
                       (arrayList.get(parent).services.get(child).serviceId)){
                   openingList.remove(p);
                   Log.d(TAG, "onChange: 2");

               }
           }
           for(int m=0;m<arrayList.get(parent).services.get(child).addons.size();m++){
               // Walks backward so removing an entry doesn't shift the next index still to be
               // checked.
               for(int p=openingList.size()-1;p>=0;p--){
                   if(openingList.get(p).serviceId.equals(arrayList.get(parent).services.get(child).addons.get(m).addonId)){
                       openingList.remove(p);
                   }
               }
               arrayList.get(parent).services.get(child).addons.get(m).ischecked=false;
           }

       }

        Log.d(TAG, "onChange:cart "+new Gson().toJson(openingList));
        obServiceAdapter.setServiceModels(arrayList);
        // Step 2 applies while the cart holds anything and step 1 when it is empty. The count and
        // JSON sent to the activity are what onResume reads back later.
        if(openingList.size()>0){
            ((MianOBPageIndicatorActivity) getActivity()).setStep(2);
        }else{
            ((MianOBPageIndicatorActivity) getActivity()).setStep(1);
        }
        Log.d(TAG, "onChange:openingList.size()Change1 "+openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
    }
    @SuppressLint("LongLogTag")
    @Override
    public void onChange(int parent,int child, int inner_child, AddOnAdapter addOnAdapter) {
        // This add-on toggle comes from the dialog. Selecting appends an entry whose parent_id
        // links it to its service; deselecting removes entries with that add-on's id.
        if(!arrayList.get(parent).services.get(child).addons.get(inner_child).ischecked) {

            arrayList.get(parent).services.get(child).addons.get(inner_child).ischecked=true;
            Slot slot=new Slot();
            slot.serviceName=arrayList.get(parent).services.get(child).addons.get(inner_child).addonName;
            slot.serviceId=arrayList.get(parent).services.get(child).addons.get(inner_child).addonId;
            slot.employeeName="Select Service Provider";
            slot.employeeId="na";
            Log.d(TAG, "onChange:dfafdfas "+arrayList.get(parent).services.get(child).addons.get(inner_child).addonId);
            slot.parent_id=arrayList.get(parent).services.get(child).serviceId;
            openingList.add(slot);

        }else {
            arrayList.get(parent).services.get(child).addons.get(inner_child).ischecked=false;
            for(int p=0;p<openingList.size();p++){
                if(openingList.get(p).serviceId.equals(arrayList.get(parent).services.get(child).addons.get(inner_child).addonId)){
                    openingList.remove(p);
                }
            }

        }
        Log.d(TAG, "onChange:cart "+new Gson().toJson(openingList));
        // Re-supplying the same add-on list and notifying redraws the tick icons and fires the
        // dialog's data observer, which updates the button label.
        addOnAdapter.setInnerServicesModel(arrayList.get(parent).services.get(child).addons);
        addOnAdapter.notifyDataSetChanged();
        if(openingList.size()>0){
            ((MianOBPageIndicatorActivity) getActivity()).setStep(2);
        }else{
            ((MianOBPageIndicatorActivity) getActivity()).setStep(1);
        }
        Log.d(TAG, "onChange:openingList.size()Change0 "+openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
    }

    /**
     * posi and child are the category and service positions. Each call builds a new AddOnAdapter
     * over the service's own Addon objects and replaces the addOnAdapter field, so ticks made in
     * the dialog land directly in the category tree.
     */
    public void showAddOnDialog(List<Addon> innerServicesModels,int posi,int child,List<Category> arrayList){
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.layout_alert_add_on);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rv_add_on = dialog.findViewById(R.id.rv_add_on);
        TextView no_thanks=dialog.findViewById(R.id.tv_no_thanks);

        addOnAdapter = new AddOnAdapter(innerServicesModels,getContext(),posi,child,this);
        addOnAdapter.setChangelisener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        rv_add_on.setLayoutManager(mLayoutManager);
        rv_add_on.setItemAnimator(new DefaultItemAnimator());
        // Button reads "Done" once any add-on is selected
        addOnAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                boolean finalShow = false;
                for(Addon m:innerServicesModels){
                    if(m.ischecked){
                        finalShow=true;
                        break;
                    }else{
                        finalShow=false;
                    }
                }
                final boolean finalShow1 = finalShow;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(finalShow1){
                            no_thanks.setText("Done");
                        }else{
                            no_thanks.setText("No Thanks");
                        }
                    }
                });

            }
        });
        rv_add_on.setAdapter(addOnAdapter);

        // Whatever the label says, tapping it only closes the dialog; selections already made stay
        // in the cart.
        no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("", "Nothanks"+no_thanks.getText().toString());
               dialog.dismiss();

            }
        });
       dialog.show();

    }
    /**
     * Re-marks the tree from the cart without a separate clearing pass. While it scans the first
     * cart entry, every non-matching service and add-on is cleared; later entries only set flags.
     * With a cart of [A, B], pass 0 marks A and clears B, then pass 1 marks B, leaving exactly A
     * and B checked. An empty cart clears everything.
     */
    void cartViewAdjuster(){
        if(openingList.size()>0){

            for(int p=0;p<openingList.size();p++){
                for(int s=0;s<arrayList.size();s++){
                    for(int o=0;o<arrayList.get(s).services.size();o++){
                        if(openingList.get(p).serviceId.equals
                                (arrayList.get(s).services.get(o).serviceId)){
                            arrayList.get(s).services.get(o).ischecked=true;
                        }else if(p==0){
                            arrayList.get(s).services.get(o).ischecked=false;
                        }

                        for(int g=0;g<arrayList.get(s).services.get(o).addons.size();g++){
                            if(openingList.get(p).serviceId.equals
                                    (arrayList.get(s).services.get(o).addons.get(g).addonId)){
                                arrayList.get(s).services.get(o).addons.get(g).ischecked=true;
                            }else if(p==0){
                                arrayList.get(s).services.get(o).addons.get(g).ischecked=false;
                            }
                        }
                    }

                }

            }
        }else{
            for(int s=0;s<arrayList.size();s++){
                for(int o=0;o<arrayList.get(s).services.size();o++){
                    arrayList.get(s).services.get(o).ischecked=false;
                    for(int g=0;g<arrayList.get(s).services.get(o).addons.size();g++){
                        arrayList.get(s).services.get(o).addons.get(g).ischecked=false;
                    }

                }

            }

        }

        Log.d(TAG, "cartViewAdjuster: "+new Gson().toJson(arrayList));
        obServiceAdapter.setServiceModels(arrayList);
    }
    // Clears all check marks, then re-marks the services and add-ons found in the cart
    void cartViewUpdater(){
        for(int s=0;s<arrayList.size();s++){
            for(int o=0;o<arrayList.get(s).services.size();o++){
                arrayList.get(s).services.get(o).ischecked=false;
                for(int g=0;g<arrayList.get(s).services.get(o).addons.size();g++){
                    arrayList.get(s).services.get(o).addons.get(g).ischecked=false;
                }

            }

        }



        // Each cart entry is compared with every service id and every add-on id, so entries of
        // either kind re-mark their row. openingList must not be null here, which onResume
        // ensures.
        if(openingList.size()>0){
            for(int p=0;p<openingList.size();p++){
                for(int s=0;s<arrayList.size();s++){
                    for(int o=0;o<arrayList.get(s).services.size();o++){
                        if(openingList.get(p).serviceId.equals
                                (arrayList.get(s).services.get(o).serviceId)){
                            arrayList.get(s).services.get(o).ischecked=true;
                            Log.d(TAG, "cartViewUpdater: "+new Gson().toJson(arrayList.get(s).services.get(o)));

                        }

                        for(int g=0;g<arrayList.get(s).services.get(o).addons.size();g++){
                            if(openingList.get(p).serviceId.equals
                                    (arrayList.get(s).services.get(o).addons.get(g).addonId)){
                                arrayList.get(s).services.get(o).addons.get(g).ischecked=true;
                            }
                        }
                    }

                }

            }
        }


        obServiceAdapter.setServiceModels(arrayList);
    }
    class ServicesList extends AsyncTask<String, String, String> {
        /**
         * Built when the task is constructed in onCreateView, while the fragment is attached to
         * its activity.
         */
        ProgressDialog progressDialog=new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user can't dismiss it; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            // The only parameter is the salon id from Globals.
            params.add(new BasicNameValuePair(
                    "salon_id", String.valueOf(Globals.SALON_ID)));
            return ServerMethod.postData2(
                    Globals.NEW_OB_CAT_SERVICE, params);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so a failure below still closes the progress dialog.
            progressDialog.dismiss();
            try {
                Gson gson = new Gson();
                BookingPojo bookingPojo = gson.fromJson(s, BookingPojo.class);
                if (bookingPojo.status) {
                    // arrayList now points to the parsed categories. cartViewUpdater then restores
                    // the ticks for whatever the cart holds, since onResume may have loaded the
                    // cart before this response arrived.
                    arrayList=bookingPojo.categories;
                    obServiceAdapter.setServiceModels(arrayList);
                    obServiceAdapter.notifyDataSetChanged();
                    cartViewUpdater();
                } else {
                    // A false status shows the server's message and leaves the tree unchanged.
                    Utils.showIosAlert(getActivity(), "", bookingPojo.message);
                }
            } catch (Exception e) {
                // A missing or unparsable response ends up here, and the tree keeps its previous
                // contents.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: Log.d(\"TAG\", \"onResume: CLASS\");");
        // The cart is restored from the JSON the activity last received from this fragment.
        openingList =new Gson().fromJson( ((MianOBPageIndicatorActivity) getActivity()).getOpeningList(), new TypeToken<List<Slot>>(){}.getType());
        // A null or empty cart is replaced by a fresh list, so later code can rely on openingList
        // being non-null. Either way, the step, count and JSON are re-sent and the check marks
        // re-derived.
        if(openingList!=null &&openingList.size()>0){
            Log.d(TAG, "onResume:NONULL "+openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setStep(2);
            cartViewUpdater();
        }else{
            openingList=new ArrayList<>();
            Log.d(TAG, "onResume:NULL "+openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setOpeningList(new Gson().toJson(openingList));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).setStep(1);
            cartViewUpdater();
        }

    }

    /**
     * Two-position changes need no handling here.
     */
    @Override
    public void onChange(int parent, int child) {}
}
