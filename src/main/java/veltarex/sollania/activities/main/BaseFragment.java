/*
 * Abstract base for fragments. It inflates the layout whose id the subclass returns, binds
 * ButterKnife views against that root, and caches the host activity, context and resources once
 * the activity exists. Helpers cast the host to BaseActivity or MainActivity and lazily cache the
 * application object.
 */
package veltarex.sollania.activities.main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected BaseActivity parentActivity;
    protected View fragmentRootView;
    protected Resources resources;

    private SollaNiaApplication application;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These fields stay null until onActivityCreated, so subclass code in onCreateView cannot
        // rely on them yet.
        this.parentActivity = getBaseActivity();
        this.context = getContext();
        this.resources = context.getResources();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflater.inflate(getLayoutId(), container, false);

        // Binding happens right after inflation, so annotated view fields in subclasses are usable
        // as soon as onCreateView returns.
        ButterKnife.bind(this, fragmentRootView);

        return fragmentRootView;
    }

    public abstract int getLayoutId();

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected SollaNiaApplication getApplication() {
        if (application == null) {
            // Depends on parentActivity, so this must not be called before onActivityCreated.
            // After the first call the cached instance is reused.
            application = (SollaNiaApplication) parentActivity.getApplication();
        }
        return application;
    }

    public MainActivity getMainActivity() {
        // The cast throws ClassCastException when the fragment is hosted by any activity other
        // than MainActivity.
        return ((MainActivity) getActivity());
    }

    protected SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return this.getBaseActivity().getSharedPreferencesUtilities();
    }

}
