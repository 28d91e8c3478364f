package com.fenvarix.spaontheavenue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ServicesFooterBindingImpl extends ServicesFooterBinding implements com.fenvarix.spaontheavenue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Every bit starts set, so bindings count as pending until the constructor's invalidateAll
     * narrows this to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ServicesFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 slots are the root LinearLayout at index 0 plus the four icons at indices 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ServicesFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the layout: 4 is call us, 2 is contact us, 1 is home and 3 is
        // map.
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
        // Each listener's number is the sourceId that _internalCallbackOnClick switches on: 1 is
        // home, 2 is contactUs, 3 is map and 4 is callUs.
        mCallback3 = new com.fenvarix.spaontheavenue.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.fenvarix.spaontheavenue.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.fenvarix.spaontheavenue.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.fenvarix.spaontheavenue.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 handler bit is replaced by the
                // full-wiring bit 0x2.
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
        // 8 is the same id that setHandler passes to notifyPropertyChanged. Any other id returns
        // false and leaves the binding unchanged.
        if (8 == variableId) {
            setHandler((com.fenvarix.spaontheavenue.customviews.ServicesFooter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.fenvarix.spaontheavenue.customviews.ServicesFooter Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // This sets only bit 0x1, and executeBindings does no work for that bit alone. The
            // listeners read mHandler at click time, so no rewiring is needed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change made during this pass schedules
        // a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvarix.spaontheavenue.customviews.ServicesFooter handler = mHandler;
        // Listeners are attached only after a full invalidation (bit 0x2).
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivCallUs.setOnClickListener(mCallback4);
            this.ivContactUs.setOnClickListener(mCallback2);
            this.ivHome.setOnClickListener(mCallback1);
            this.ivMap.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // mHandler is read once into a local, so the null check and the call use the same
            // object even if setHandler runs in between.
            case 1: {
                // handler
                com.fenvarix.spaontheavenue.customviews.ServicesFooter handler__1 = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull__1 = false;
                // handler != null
                handlerJavaLangObjectNull__1 = (handler__1) != (null);
                if (handlerJavaLangObjectNull__1) {





                    handler__1.home();
                }
                break;
            }
            case 2: {
                // handler
                com.fenvarix.spaontheavenue.customviews.ServicesFooter handler__2 = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull__2 = false;
                // handler != null
                handlerJavaLangObjectNull__2 = (handler__2) != (null);
                if (handlerJavaLangObjectNull__2) {





                    handler__2.contactUs();
                }
                break;
            }
            case 3: {
                // handler
                com.fenvarix.spaontheavenue.customviews.ServicesFooter handler__3 = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull__3 = false;
                // handler != null
                handlerJavaLangObjectNull__3 = (handler__3) != (null);
                if (handlerJavaLangObjectNull__3) {





                    handler__3.map();
                }
                break;
            }
            case 4: {
                // handler
                com.fenvarix.spaontheavenue.customviews.ServicesFooter handler__4 = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull__4 = false;
                // handler != null
                handlerJavaLangObjectNull__4 = (handler__4) != (null);
                if (handlerJavaLangObjectNull__4) {





                    handler__4.callUs();
                }
                break;
            }
        }
    }
}
