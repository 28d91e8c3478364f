/*
 * Connects a footer layout of four image buttons to two footer objects that share a simple name
 * but come from different packages, so that a click on any button calls the matching method on
 * whichever of them is set. The constructor maps the five views, wraps each button in a numbered
 * click callback and requests a first rebind. executeBindings then attaches the callbacks, and
 * each click comes back through _internalCallbackOnClick by its number. The setters, invalidateAll
 * and executeBindings all share the dirty-flag field under this object's lock.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvarix.wacclientlib.BR;

public class ServicesFooterBindingImpl extends ServicesFooterBinding implements com.fenvarix.wacclientlib.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 is set by either setter and bit 0x2 by invalidateAll. Only 0x2 is acted on, so
     * listeners are attached only after an invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ServicesFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are the root LinearLayout at 0 and the four buttons at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ServicesFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Same slots as the app's binding of this layout: 1 home, 2 contact us, 3 map, 4 call us.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.ivCallUs.setTag(null);
        this.ivContactUs.setTag(null);
        this.ivHome.setTag(null);
        this.ivMap.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The numbers 1 to 4 come back as sourceId in _internalCallbackOnClick, so each must match
        // its case there.
        mCallback1 = new com.fenvarix.wacclientlib.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.fenvarix.wacclientlib.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.fenvarix.wacclientlib.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.fenvarix.wacclientlib.generated.callback.OnClickListener(this, 4);
        // Without this call 0x2 would never be set, and the buttons would never get their click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. executeBindings never
                // reads 0x1, so nothing is lost.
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
        // Any other id returns false. A value of the wrong type fails on the cast.
        if (BR.binding == variableId) {
            setBinding((com.fenvarix.wacclientlib.customviews.ServicesFooter) variable);
            return true;
        }
        if (BR.handler == variableId) {
            setHandler((com.fenvarix.spaontheavenue.customviews.ServicesFooter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable com.fenvarix.spaontheavenue.customviews.ServicesFooter Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only 0x1 is set here, so listeners are not reattached. That is not needed, because
            // clicks read mBinding and mHandler at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setBinding(@Nullable com.fenvarix.wacclientlib.customviews.ServicesFooter Binding) {
        this.mBinding = Binding;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.binding);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so bits that a setter sets after this snapshot
            // are kept for the next pass.
            mDirtyFlags = 0;
        }
        // For example, right after construction the flags are 0x2, so all four listeners are set.
        // A later setHandler alone gives 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivCallUs.setOnClickListener(mCallback4);
            this.ivContactUs.setOnClickListener(mCallback2);
            this.ivHome.setOnClickListener(mCallback1);
            this.ivMap.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each footer is read once, so the null check and the call use the same object.
        com.fenvarix.wacclientlib.customviews.ServicesFooter binding = mBinding;
        com.fenvarix.spaontheavenue.customviews.ServicesFooter handler = mHandler;
        // Binding is called before handler, and either is skipped when null. An unknown sourceId
        // does nothing.
        switch(sourceId) {
            case 1:
                if (binding != null) binding.home();
                if (handler != null) handler.home();
                break;
            case 2:
                if (binding != null) binding.contactUs();
                if (handler != null) handler.contactUs();
                break;
            case 3:
                if (binding != null) binding.map();
                if (handler != null) handler.map();
                break;
            case 4:
                if (binding != null) binding.callUs();
                if (handler != null) handler.callUs();
                break;
        }
    }
}
