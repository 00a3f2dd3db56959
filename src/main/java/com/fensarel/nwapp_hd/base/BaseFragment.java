/*
 * Base fragment that inflates the layout id given by the subclass, runs init hooks, and fires
 * onLazyLoad only once the view is built and the fragment has been marked visible through
 * setUserVisibleHint. The two flags mIsPrepare and mIsVisible gate it, so the hint may come before
 * or after onCreateView.
 */
package com.fensarel.nwapp_hd.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {
    protected String TAG = "BaseFragment";
    protected View mView;
    protected FragmentActivity mActivity;
    /**
     * Set only by setUserVisibleHint; if no hint ever arrives it stays false and onLazyLoad never
     * runs.
     */
    protected boolean mIsVisible;
    protected boolean mIsPrepare = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResourceId(), container, false);
        // Arguments are handed over before initView, so their values are ready when views are set
        // up.
        initData(getArguments());
        initView();
        initData();
        // This is set only after both init steps. A visibility hint that arrives earlier is
        // rechecked once the view is ready.
        mIsPrepare = true;
        setListener();
        onVisibleToUser();
        return mView;
    }

    protected void setListener() {
    }

    public abstract int getLayoutResourceId();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    protected void initView() {
    }

    protected void initData(Bundle arguments) {
    }

    protected void initData() {
    }

    protected <T extends View> T $(int id) {
        // Returns null until onCreateView has stored mView.
        return mView == null ? null : (T) mView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        // A false hint only records the state; onLazyLoad may run again on each later true hint,
        // since mIsPrepare is never reset.
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
