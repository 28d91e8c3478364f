/*
 * Binds the picture item layout. The constructor collects the root and six views through
 * mapBindings, casts each slot to its view type, passes them to the parent, then tags the root and
 * requests a first rebind. With no variables or observed fields, the single dirty bit only tracks
 * that pending rebind. setVariable accepts any id without keeping it, and executeBindings just
 * clears the bit.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvarix.spaontheavenue.R;

public class ItemSpPicBindingImpl extends ItemSpPicBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the id order here: the image is slot 1 and the last two texts are
        // slots 5 and 6; slot 0 is the root, giving the count of 7.
        sViewsWithIds.put(R.id.iv_sp_pic, 1);
        sViewsWithIds.put(R.id.tv_sp_name, 2);
        sViewsWithIds.put(R.id.tv_sp_service, 3);
        sViewsWithIds.put(R.id.ll_sp_buttons, 4);
        sViewsWithIds.put(R.id.any_s, 5);
        sViewsWithIds.put(R.id.sp_s, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSpPicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSpPicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so anyS takes slot 5 and
        // ivSpPic slot 1; a change to either order must keep the casts matched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables; this replaces the
                // all-ones starting value when the constructor calls it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
