/*
 * Hosts the booking pages in one container and keeps the cart text they share, along with the
 * header's cart count and step markers. The first services page is put in on a fresh start, and
 * later pages arrive through navigateFragment, each as one back-stack entry. popback removes
 * several of those entries at once, while setCart and setStep only restyle the header. showCart
 * parses whatever cart text was last stored through setOpeningList into one row per slot and lists
 * the rows in a dialog.
 */
package com.fenvarix.spaontheavenue.NEWOB;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spaontheavenue.NEWOB.pojo.Slot;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.databinding.ActivityCartBinding;
import com.fenvarix.spaontheavenue.databinding.ActivityMainObBinding;
import com.fenvarix.spaontheavenue.databinding.CustCartListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the new online booking pages (services, provider/date/time, confirm). It keeps the cart
 * as the JSON of a List<Slot>; the pages read it in onResume and write it back with setOpeningList.
 */
public class MianOBPageIndicatorActivity extends AppCompatActivity {

    ActivityMainObBinding activityMainObBinding;
    /**
     * Starts as an empty JSON array, so opening the cart before any page stores one shows the
     * empty-cart text.
     */
    String openingList = "[]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityMainObBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_ob);
        // The layout has its own bar with back and cart.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        activityMainObBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activityMainObBinding.llCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCart();
            }
        });
        // After a recreation the fragment manager restores the pages by itself; adding here again
        // would put a second services page over them.
        if (savedInstanceState == null) {
            // Added without a back-stack entry, so popback and Back never remove this page; Back
            // while it is on top leaves the activity.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new CardServicesFragment(), CardServicesFragment.TAG).commit();
        }
    }

    /**
     * Shows the next page; Back returns to the page before it.
     */
    public void navigateFragment(Fragment fragment, String tag, Bundle bundle, FragmentActivity activity) {
        fragment.setArguments(bundle);
        // Uses the fragment manager of the activity passed in. Each call pushes one entry named by
        // tag, and Back or popback undoes these entries newest first.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment, tag).addToBackStack(tag).commit();
    }

    public void setOpeningList(String cart) {
        openingList = cart;
    }

    public String getOpeningList() {
        return openingList;
    }

    /**
     * The number is shown as given, so zero shows as 0.
     */
    public void setCart(int count) {
        activityMainObBinding.tvCartCount.setText(String.valueOf(count));
    }

    /**
     * Marks steps 1 to step as reached: 1 nothing chosen, 2 services chosen, 3 provider and date,
     * 4 time chosen, 5 confirm.
     */
    public void setStep(int step) {
        TextView[] steps = {activityMainObBinding.inclStepView.tvStep1, activityMainObBinding.inclStepView.tvStep2,
                activityMainObBinding.inclStepView.tvStep3, activityMainObBinding.inclStepView.tvStep4,
                activityMainObBinding.inclStepView.tvStep5};
        // Example: step 3 makes tvStep1 to tvStep3 dark and bold and tvStep4 and tvStep5 grey and
        // normal; 0 greys all five, and 5 or more darkens all five.
        for (int i = 0; i < steps.length; i++) {
            steps[i].setTextColor(i < step ? Color.parseColor("#292929") : Color.parseColor("#999999"));
            steps[i].setTypeface(null, i < step ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Goes back the given number of pages.
     */
    public void popback(int pages) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack only queues the pop, so the entry count does not drop inside this loop and
        // caps the pops at the entries present now. Example: pages 3 with 2 entries queues 2 pops
        // and stops, leaving the first page in place.
        for (int i = 0; i < pages && i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    void showCart() {
        // Gson gives null for empty text or the literal null, hence the check below; text that is
        // not a slot array throws here.
        List<Slot> slots = new Gson().fromJson(openingList, new TypeToken<List<Slot>>() {
        }.getType());
        final List<CartListModel> cartListModels = new ArrayList<>();
        if (slots != null) {
            for (Slot slot : slots) {
                CartListModel cartListModel = new CartListModel();
                cartListModel.serviceName = slot.serviceName;
                cartListModel.providerName = slot.employeeName;
                // A price of 45 shows as $45; a missing price shows nothing.
                cartListModel.price = slot.price == null ? "" : "$" + slot.price;
                cartListModels.add(cartListModel);
            }
        }
        // A new dialog and list are built on each tap, so a cart stored while the dialog is open
        // does not change it.
        final Dialog dialog = new Dialog(this);
        ActivityCartBinding activityCartBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_cart, null, false);
        dialog.setContentView(activityCartBinding.getRoot());
        activityCartBinding.tvEmptyCart.setVisibility(cartListModels.isEmpty() ? View.VISIBLE : View.GONE);
        activityCartBinding.rvCart.setLayoutManager(new LinearLayoutManager(this));
        activityCartBinding.rvCart.setAdapter(new RecyclerView.Adapter<CartViewHolder>() {
            @Override
            public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CartViewHolder((CustCartListBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.cust_cart_list, parent, false));
            }

            @Override
            public void onBindViewHolder(CartViewHolder holder, int position) {
                holder.binding.tvCartService.setText(cartListModels.get(position).serviceName);
                holder.binding.tvCartProvider.setText(cartListModels.get(position).providerName);
                holder.binding.tvCartPrice.setText(cartListModels.get(position).price);
            }

            @Override
            public int getItemCount() {
                return cartListModels.size();
            }
        });
        activityCartBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Set after setContentView: full screen width, with the height fitted to the rows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {
        CustCartListBinding binding;

        CartViewHolder(CustCartListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
