/*
 * Shows one menu's services in a vertical RecyclerView with dividers, using items fetched as JSON
 * and parsed with Gson into SubMenuListVo objects for ServicesTabAdapter. The adapter field is
 * shared by the load path and the search box: each response replaces it, and text typed into the
 * host's search view goes to its filter. Requests use the activity passed to setActivityContext
 * rather than getActivity().
 */
package com.fenvarix.spaontheavenue.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.adapters.ServicesTabAdapter;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.pojos.MenuListVo;
import com.fenvarix.spaontheavenue.pojos.SubMenuListVo;
import com.fenvarix.utilslib.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One services tab. Arguments are "key1" (a MenuListVo), "key2" (the module id) and
 * "fromservice" (defaults to false). Data loads when the tab becomes visible, not in onCreateView.
 */
public class ServicesTabFragment extends Fragment  implements SearchView.OnQueryTextListener {


    /**
     * Set in onCreateView and read by handleSubMenuListResponse, so a response must arrive after
     * the view exists.
     */
    private RecyclerView rvServices;
    /**
     * Null until the first response arrives, which is why onQueryTextChange checks for it before
     * filtering.
     */
    private ServicesTabAdapter adapter;
    /**
     * Kept apart from getActivity(), and used only by the service call in loadData.
     */
    private Activity activity;
    private Boolean fromService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MenuListVo menuListVo = (MenuListVo) getArguments().getSerializable("key1");
        fromService = getArguments().getBoolean("fromservice", false);

        Log.d("AAAAAAAA", "onCreateView() :: menuListVo.getMenuTitle() : " + menuListVo.getMenuTitle());
        Log.d("AAAAAAAA", "onCreateView() :: getActivity() : " + getActivity());
        Log.d("AAAAAAAA", "onCreateView() :: activity : " + activity);

        View view = inflater.inflate(R.layout.tab_fragment_1, container, false);

        rvServices = view.findViewById(R.id.rv_services);
        // The list's own size does not change with adapter contents, which lets RecyclerView skip
        // re-measuring when the data changes.
        rvServices.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvServices.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvServices.getContext(), linearLayoutManager.getOrientation());
        rvServices.addItemDecoration(dividerItemDecoration);

        // Notify the system to allow an options menu for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("AAAAAAAA", "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        Log.d("AAAAAAAA", "onActivityCreated() :: getUserVisibleHint(): " + getUserVisibleHint());
        Log.d("AAAAAAAA", "onActivityCreated() :: getActivity() : " + getActivity());
        Log.d("AAAAAAAA", "onActivityCreated() :: activity : " + activity);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Arguments must already be set here, because the menu is read from them for logging
        // before the visibility check.
        MenuListVo menuListVo = (MenuListVo) getArguments().getSerializable("key1");

        Log.d("AAAAAAAA", "setUserVisibleHint() :: isVisibleToUser : " + isVisibleToUser);
        Log.d("AAAAAAAA", "setUserVisibleHint() :: menuListVo.getMenuTitle() : " + menuListVo.getMenuTitle());
        Log.d("AAAAAAAA", "setUserVisibleHint() :: getActivity() : " + getActivity());
        Log.d("AAAAAAAA", "setUserVisibleHint() :: activity : " + activity);

        super.setUserVisibleHint(isVisibleToUser);

        // Every switch to visible sends a fresh request, so returning to a tab reloads it and
        // replaces the adapter.
        if (isVisibleToUser) {
            loadData();
        }
    }

    private void loadData() {
        MenuListVo menuListVo = (MenuListVo) getArguments().getSerializable("key1");
        int moduleId = getArguments().getInt("key2");
        Utils.log(this, "getActivity() : " + getActivity());

        // The request uses the activity from setActivityContext, so that must be set before the
        // tab becomes visible. The URL is MENU_DETAILS_DYN + moduleId + "/" + menuId; for example,
        // module id 2 and menu id 15 give "…2/15".
        Utils.makeServiceCall(activity, Globals.MENU_DETAILS_DYN + moduleId + "/" + menuListVo.getMenuId(), null,
                response -> handleSubMenuListResponse(response, menuListVo));
    }

    private void handleSubMenuListResponse(String response, MenuListVo menuListVo) {
        Utils.log(this, "handleSubMenuListResponse :: response : " + response);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SubMenuListVo>>() {
        }.getType();
        // The response must be a JSON array of SubMenuListVo objects, and its order becomes the
        // list order.
        ArrayList<SubMenuListVo> subMenuListVoArrayList = gson.fromJson(response, type);
        // fromService (the "fromservice" flag) is passed through to the adapter.
        adapter = new ServicesTabAdapter(getActivity(), subMenuListVoArrayList,fromService);
        rvServices.setAdapter(adapter);
        // An empty array still installs an empty adapter, then shows an alert titled with the
        // menu's title.
        if (adapter.getItemCount() == 0) {
            Utils.showIosAlert(getActivity(), menuListVo.getMenuTitle(), getString(R.string.no_services_found));
        }
    }


    /**
     * Nothing is inflated here, so the menu must already hold an item with id search whose action
     * view is a SearchView. That view is tied to the host activity's searchable configuration and
     * reports text changes to this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView take its default action on submit; filtering happens
        // only as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            // Runs through the adapter's Filter on each keystroke; typing "ma" and then "mas"
            // filters twice.
            adapter.getFilter().filter(newText);
        } else {
            Utils.log(this, "adapter : " + adapter);
        }
        return true;
    }

    /**
     * Stores the activity used for requests, while the adapter, alerts and search setup still use
     * getActivity().
     */
    public void setActivityContext(Activity activity) {
        this.activity = activity;
    }

}
