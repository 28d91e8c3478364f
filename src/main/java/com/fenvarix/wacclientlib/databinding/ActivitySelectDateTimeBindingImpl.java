/*
 * Binds the activity_select_date_time layout, keeps no variables, and observes only the included
 * next button. mapBindings fills an eight-slot array: slot 0 is the root LinearLayout, slot 1 the
 * include, and slots 2 to 7 the views with ids. mDirtyFlags uses 0x1 for include changes and 0x2
 * for a full invalidation. executeBindings clears the flags and forwards the work to the include,
 * so every visible update comes from that child binding.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvarix.wacclientlib.BR;
import com.fenvarix.wacclientlib.R;

public class ActivitySelectDateTimeBindingImpl extends ActivitySelectDateTimeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots, one per bound view; the include attaches under slot 0 and takes slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"book_online_next_button"},
            new int[] {1},
            new int[] {R.layout.book_online_next_button});
        // The slots follow layout order, while the base constructor takes its arguments
        // alphabetically, so the casts below pick them out of order. For example, llDate comes
        // second as an argument but is read from slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_category_name, 2);
        sViewsWithIds.put(R.id.rv_selected_services, 3);
        sViewsWithIds.put(R.id.ll_date, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.rv_time_slot_types, 6);
        sViewsWithIds.put(R.id.rv_time_slots, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectDateTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the eight-element array using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySelectDateTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the observed-field count; that field, id 0, is the include, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Makes the include a child binding of this one, so invalidation, pending checks and
        // rebinding reach it.
        setContainedBinding(this.inclNext);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with everything dirty so the first frame gets a full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 instead of adding to them, then invalidates the
                // include as well.
                mDirtyFlags = 0x2L;
        }
        inclNext.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding reports pending work whenever the include has some, even if its own flags
        // are clear.
        if (inclNext.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variable fields to set, so any id is accepted and ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner, so observers in the child follow this
        // screen's lifecycle.
        inclNext.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclNext((com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclNext(com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding InclNext, int fieldId) {
        // Only BR._all sets bit 0x1; a change to a single field of the include returns false and
        // marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are reset under the lock first, so a change raised while the include
            // rebinds sets a new bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(inclNext);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inclNext
    flag mapping end*/
}
