/*
 * Binding class for a list-item layout that shows one employee's photo and first name. Changes are
 * tracked as bits in a mask: setting the employee sets 0x1 and asks for a rebind, and
 * invalidateAll sets 0x2. executeBindings reads and clears the mask under a lock, then pushes both
 * values into the views if either bit was set. The photo goes through ProfileHandler.loadImage and
 * the name through the standard text adapter.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.BR;
import com.fenvarix.wacclientlib.R;

public class StylistsListRvItemBindingImpl extends StylistsListRvItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no binding expression take slots 3 to 5 of the bindings array, after
        // the root (0) and the two bound views (1 and 2).
        sViewsWithIds.put(R.id.fl_stylist_img_bg, 3);
        sViewsWithIds.put(R.id.ll_any, 4);
        sViewsWithIds.put(R.id.tv_any, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StylistsListRvItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array from the inflated root, and the private constructor
        // casts each slot to its expected view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StylistsListRvItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenvarix.wacclientlib.customviews.SquareLinearLayout) bindings[3]
            , (com.fenvarix.wacclientlib.customviews.CircleImageView) bindings[1]
            , (com.fenvarix.wacclientlib.customviews.SquareLinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Starts with every bit set, and invalidateAll at the end of the constructor then narrows
        // this to 0x2.
        this.mDirtyFlags = 0xffffffffffffffffL;

        this.ivStylistImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStylistName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending employee bit is replaced by 0x2. Either
                // bit passes the 0x3 test in executeBindings, so the whole layout is rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the employee variable belongs to this layout, so any other id returns false to tell
        // the caller it was not applied.
        if (BR.employee == variableId) {
            setEmployee((com.fenvarix.wacclientlib.pojos.Employee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@Nullable com.fenvarix.wacclientlib.pojos.Employee Employee) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new employee.
        this.mEmployee = Employee;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.employee);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a change made while binding
            // runs sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Field Declarations
        java.lang.String employeePhoto = null;
        com.fenvarix.wacclientlib.pojos.Employee employee = mEmployee;
        java.lang.String employeeFirstname = null;

        // Get Data

        if ((dirtyFlags & 0x3L) != 0) {
        // Get Data From Data Class

                // read employee
                if (employee != null) {
                    // read employee.photo
                    employeePhoto = employee.getPhoto();
                    // read employee.firstname
                    employeeFirstname = employee.getFirstname();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenvarix.wacclientlib.handlers.ProfileHandler.loadImage(this.ivStylistImage, employeePhoto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStylistName, employeeFirstname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): employee
        flag 1 (0x2L): null
    flag mapping end*/
}
