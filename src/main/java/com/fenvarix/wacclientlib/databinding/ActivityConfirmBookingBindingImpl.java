/*
 * Binds the activity_confirm_booking layout with no variables of its own. mapBindings fills a
 * five-slot array from the inflated tree: slot 0 is the root LinearLayout, slot 1 the included
 * next button, and slots 2 to 4 the views with ids. Bit 0x1 of mDirtyFlags marks a change in the
 * included binding, and 0x2 is set by invalidateAll. executeBindings only clears the flags and
 * rebinds the include.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvarix.wacclientlib.BR;
import com.fenvarix.wacclientlib.R;

public class ActivityConfirmBookingBindingImpl extends ActivityConfirmBookingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the five binding slots; the include hangs off slot 0, the root, and its binding
        // goes into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"book_online_next_button"},
            new int[] {1},
            new int[] {R.layout.book_online_next_button});
        // These slot numbers must match the bindings[] indices cast in the private constructor:
        // tv_date 2, tv_time 3, rv_selected_services 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_date, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.rv_selected_services, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityConfirmBookingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityConfirmBookingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, id 0, which onFieldChange routes to the
        // included binding.
        super(bindingComponent, root, 1
            , (com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Registers the include as a child binding, so its rebinds run through executeBindingsOn
        // below.
        setContainedBinding(this.incldNext);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first binding pass as soon as construction ends.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2 rather than OR-ing, then cascades the
                // invalidation into the include.
                mDirtyFlags = 0x2L;
        }
        incldNext.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here too, even when this binding's own
        // flags are zero.
        if (incldNext.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing, since this binding keeps no variable fields, and reports every id as
        // handled.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        incldNext.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncldNext((com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncldNext(com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding IncldNext, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; any other field id is ignored and
        // returns false.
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
            // Flags are cleared under the lock before the include is rebound, so a change raised
            // during the rebind sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(incldNext);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): incldNext
    flag mapping end*/
}
