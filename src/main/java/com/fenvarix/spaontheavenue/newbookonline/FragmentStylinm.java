/*
 * Shows one category's services in a list, taken from a per-category map or fetched from the
 * services web call. newInstance passes the category id and the map in the arguments, and
 * onCreateView reads them back. getServices tries the map first and calls getServicesFromWs only
 * when the category has no entry. A successful fetch stores its list in the map under the category
 * id. Loading runs only while the fragment is marked visible to the user.
 */
package com.fenvarix.spaontheavenue.newbookonline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.HashMap;
import java.util.List;

public class FragmentStylinm extends Fragment {

    private ListView listViewService;
    private TextView tvNoData;
    private String categoryId;
    private HashMap<String, List<Service>> categoryWiseServicesHm;

    public static Fragment newInstance(String pCategoryId, HashMap<String, List<Service>> categoryWiseServicesHm) {
        FragmentStylinm frag = new FragmentStylinm();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", pCategoryId);
        bundle.putSerializable("categoryWiseServicesHm", categoryWiseServicesHm);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup container, Bundle savedInstanceState) {
        Globals.log(this, "onCreateView().");
        View view = pInflater.inflate(R.layout.activity_frag_style1, container, false);
        listViewService = view.findViewById(R.id.list_view_service);
        tvNoData = view.findViewById(R.id.tv_no_data);

        Bundle bundle = getArguments();
        categoryId = bundle.getString("categoryId");
        categoryWiseServicesHm = (HashMap<String, List<Service>>) bundle.getSerializable("categoryWiseServicesHm");

        // Pages not yet visible keep the list hidden and skip loading until setUserVisibleHint
        // reports them visible.
        if (getUserVisibleHint())
            getServices();
        else
            listViewService.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceAdapter adapter = (ServiceAdapter) listViewService.getAdapter();
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    private void getServicesFromWs() {
        HashMap<String, String> params = new HashMap<>();
        params.put("service_category", categoryId);
        params.put("salon_id", String.valueOf(Globals.SALON_ID));
        params.put("Api-Key", "YOUR_API_KEY");
        Utils.makeServiceCall(getActivity(), GlobalMeevo.SERVICES, params, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String pResponse) {
                if (!TextUtils.isEmpty(pResponse)) {
                    Servicepojo servicepojo = Utils.getSpecificVo(pResponse, Servicepojo.class);
                    // Only a true status with at least one service fills the list. Otherwise the
                    // no-data text shows and nothing is cached, so the next getServices call
                    // fetches again.
                    if (servicepojo.status && servicepojo.services != null && servicepojo.services.size() > 0) {
                        listViewService.setAdapter(new ServiceAdapter(getActivity(), servicepojo.services));
                        updateUI(true);
                        categoryWiseServicesHm.put(categoryId, servicepojo.services);
                    } else {
                        updateUI(false);
                    }
                } else {
                    Globals.log(getActivity(), "Something went wrong! Please try again later.");
                    updateUI(false);
                }
            }
        });
    }

    /**
     * Shows exactly one of the list and the no-data text: true shows the list, false shows the
     * text.
     */
    private void updateUI(boolean pFlag) {
        listViewService.setVisibility(pFlag ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(pFlag ? View.GONE : View.VISIBLE);

    }

    public void getServices() {
        // An absent key means the category was never fetched. A cached empty list is shown as no
        // data without fetching again.
        List<Service> newServices = categoryWiseServicesHm.get(categoryId);
        if (null == newServices) {
            getServicesFromWs();
        } else {
            listViewService.setAdapter(new ServiceAdapter(getActivity(), newServices));
            updateUI(newServices.size() > 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Globals.log(this, "setUserVisibleHint().");
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once resumed, because the views may not exist before that and onCreateView
        // applies the hint itself.
        if (isResumed()) {
            if (isVisibleToUser)
                getServices();
            else
                listViewService.setVisibility(View.INVISIBLE);
        }
    }

}
