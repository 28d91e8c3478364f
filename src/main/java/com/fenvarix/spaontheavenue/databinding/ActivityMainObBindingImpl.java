/*
 * Binds the main layout together with its included step-view layout, whose binding this one owns.
 * Invalidation, pending checks, lifecycle owner and execution all pass on to the included binding.
 * Its changes are watched as local field 0, which sets dirty bit 0x1.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvarix.spaontheavenue.BR;
import com.fenvarix.spaontheavenue.R;

public class ActivityMainObBindingImpl extends ActivityMainObBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots in all; setIncludes(0, ...) places new_step_view as a child of slot 0, the
        // root, with its binding in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"new_step_view"},
            new int[] {4},
            new int[] {R.layout.new_step_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.ll_cart, 2);
        sViewsWithIds.put(R.id.tv_cart_count, 3);
        // fl_container takes slot 5, because the include already holds slot 4.
        sViewsWithIds.put(R.id.fl_container, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainObBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 slots are the root, four views with ids and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainObBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included binding, watched as field id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (com.fenvarix.spaontheavenue.databinding.NewStepViewBinding) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Ties the included binding to this one, so its rebinds run as part of this binding's own.
        setContainedBinding(this.inclStepView);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind flag; 0x1 is kept for changes coming from the included
                // binding.
                mDirtyFlags = 0x2L;
        }
        // The included layout's views are redrawn along with this binding's.
        inclStepView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here as well, even when this
        // binding's own flags are clear.
        if (inclStepView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding receives the same lifecycle owner, so any lifecycle-aware values in
        // it follow the same lifecycle.
        inclStepView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the included binding, so any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeInclStepView((com.fenvarix.spaontheavenue.databinding.NewStepViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclStepView(com.fenvarix.spaontheavenue.databinding.NewStepViewBinding InclStepView, int fieldId) {
        // Only a change of the whole object (BR._all) marks it dirty; a change to a single
        // property returns false here.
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
            mDirtyFlags = 0;
        }
        // There are no own expressions, so executing just clears the flags and then runs the
        // included binding's pending bindings.
        executeBindingsOn(inclStepView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inclStepView
        flag 1 (0x2L): null
    flag mapping end*/
}
