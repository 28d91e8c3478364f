/*
 * Binds the change-password layout both ways: on a rebind the vo's three passwords are written
 * into the fields, and three text watchers write typed text back into whichever vo is current. The
 * button's click goes through callback id 1 to the handler, which is read at the moment of the
 * click. Dirty bits: 0x1 handler, 0x2 vo, 0x4 full rebind.
 */
package com.fenvarix.spaontheavenue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvarix.spaontheavenue.BR;

/**
 * By implementing Listener, this lets mCallback1 route the button's click into
 * _internalCallbackOnClick.
 */
public class ChangepwdBindingImpl extends ChangepwdBinding implements com.fenvarix.spaontheavenue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, because all five views are found by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers: each field writes its text into the vo as the user types.
    private android.text.TextWatcher etConfirmPasswordandroidTextAttrChanged = new TextAttrChanged() {
        // The vo field is read again on each change, so a vo set later still gets later
        // keystrokes.
        @Override
        public void onChange(java.lang.String callbackArg_0) {
            // Inverse of changePasswordVo.confirmPassword
            //         is changePasswordVo.setConfirmPassword((java.lang.String) callbackArg_0)
            com.fenvarix.wacclientlib.pojos.ChangePasswordVo changePasswordVo = mChangePasswordVo;
            // Text typed while no vo is set is dropped and is not kept for later.
            if (changePasswordVo != null) {
                changePasswordVo.setConfirmPassword(callbackArg_0);
            }
        }
    };
    private android.text.TextWatcher etNewPasswordandroidTextAttrChanged = new TextAttrChanged() {
        @Override
        public void onChange(java.lang.String callbackArg_0) {
            // Inverse of changePasswordVo.newPassword
            //         is changePasswordVo.setNewPassword((java.lang.String) callbackArg_0)
            com.fenvarix.wacclientlib.pojos.ChangePasswordVo changePasswordVo = mChangePasswordVo;
            if (changePasswordVo != null) {
                changePasswordVo.setNewPassword(callbackArg_0);
            }
        }
    };
    private android.text.TextWatcher etOldPasswordandroidTextAttrChanged = new TextAttrChanged() {
        @Override
        public void onChange(java.lang.String callbackArg_0) {
            // Inverse of changePasswordVo.oldPassword
            //         is changePasswordVo.setOldPassword((java.lang.String) callbackArg_0)
            com.fenvarix.wacclientlib.pojos.ChangePasswordVo changePasswordVo = mChangePasswordVo;
            if (changePasswordVo != null) {
                changePasswordVo.setOldPassword(callbackArg_0);
            }
        }
    };

    public ChangepwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, the three fields and the button, all found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChangepwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 1 old, 2 new, 3 confirm, 4 button; the casts must match it. Zero local
        // fields, since nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        // Clears each view's binding tag now that it has been mapped.
        this.btnChangePassword.setTag(null);
        this.etConfirmPassword.setTag(null);
        this.etNewPassword.setTag(null);
        this.etOldPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.fenvarix.spaontheavenue.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 exists, so the first full pass can attach it to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag that attaches the click listener and the three watchers in
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken.
        boolean variableSet = true;
        if (BR.changePasswordHandler == variableId) {
            setChangePasswordHandler((com.fenvarix.wacclientlib.handlers.ChangePasswordHandler) variable);
        }
        else if (BR.changePasswordVo == variableId) {
            setChangePasswordVo((com.fenvarix.wacclientlib.pojos.ChangePasswordVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChangePasswordHandler(@Nullable com.fenvarix.wacclientlib.handlers.ChangePasswordHandler ChangePasswordHandler) {
        this.mChangePasswordHandler = ChangePasswordHandler;
        synchronized(this) {
            // Bit 0x1 changes no view, because executeBindings tests only 0x4 and 0x6; the handler
            // is read when the button is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.changePasswordHandler);
        super.requestRebind();
    }

    @Override
    public void setChangePasswordVo(@Nullable com.fenvarix.wacclientlib.pojos.ChangePasswordVo ChangePasswordVo) {
        this.mChangePasswordVo = ChangePasswordVo;
        synchronized(this) {
            // Bit 0x2 makes the next pass copy the new vo's values into the fields.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.changePasswordVo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ChangePasswordVo is a plain object, so only setChangePasswordVo rebinds the fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock, so a setter called during this pass
        // schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String changePasswordVoOldPassword = null;
        java.lang.String changePasswordVoNewPassword = null;
        java.lang.String changePasswordVoConfirmPassword = null;
        com.fenvarix.wacclientlib.pojos.ChangePasswordVo changePasswordVo = mChangePasswordVo;

        // 0x6 means the vo changed or a full rebind. For example, after setChangePasswordVo the
        // flags are 0x2: 0x2 & 0x6 is nonzero, so the values are read, while 0x2 & 0x4 is 0, so
        // the listeners are not added again.
        if ((dirtyFlags & 0x6L) != 0) {

                // read changePasswordVo
                if (changePasswordVo != null) {
                    // read changePasswordVo.oldPassword
                    changePasswordVoOldPassword = changePasswordVo.getOldPassword();
                    // read changePasswordVo.newPassword
                    changePasswordVoNewPassword = changePasswordVo.getNewPassword();
                    // read changePasswordVo.confirmPassword
                    changePasswordVoConfirmPassword = changePasswordVo.getConfirmPassword();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.btnChangePassword.setOnClickListener(mCallback1);
            // Listeners are added only on a pass that carries 0x4, such as the first one.
            this.etConfirmPassword.addTextChangedListener(etConfirmPasswordandroidTextAttrChanged);
            this.etNewPassword.addTextChangedListener(etNewPasswordandroidTextAttrChanged);
            this.etOldPassword.addTextChangedListener(etOldPasswordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConfirmPassword, changePasswordVoConfirmPassword);
            // TextViewBindingAdapter.setText skips text that is unchanged, so the watchers'
            // write-back does not loop. With a null vo the values stay null, which empties any
            // field that holds text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNewPassword, changePasswordVoNewPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etOldPassword, changePasswordVoOldPassword);
        }
    }
    // Listener Stub Implementations
    // The text watcher that TextViewBindingAdapter.setTextWatcher would add for android:text's
    // InverseBindingListener, reduced to the text change.
    private abstract static class TextAttrChanged implements android.text.TextWatcher {
        /**
         * Receives the field's whole current text, not only the characters that changed.
         */
        public abstract void onChange(java.lang.String callbackArg_0);

        @Override
        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            // Runs on every edit, including the binding's own setText, which writes the same value
            // back to the vo.
            onChange(s.toString());
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // changePasswordHandler
        com.fenvarix.wacclientlib.handlers.ChangePasswordHandler changePasswordHandler = mChangePasswordHandler;
        // The handler is read at click time, so a handler set after binding still receives the
        // click, and a null one makes the click a no-op; sourceId is not checked, since there is
        // one callback.
        if (changePasswordHandler != null) {
            changePasswordHandler.onChangePasswordClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changePasswordHandler
        flag 1 (0x2L): changePasswordVo
        flag 2 (0x4L): null
    flag mapping end*/
}
