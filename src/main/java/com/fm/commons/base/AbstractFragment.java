/*
 * Gives fragments a permission check and ties EventBus registration to the view: it registers in
 * onViewCreated and unregisters in onDestroyView, so subscribers get events only while a view
 * exists and again after the view is recreated.
 */
package com.fm.commons.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment base: permission checks, EventBus registration while the view exists.
 */
public abstract class AbstractFragment extends Fragment {

    public boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            // requireContext throws when the fragment is not attached, so call this only while
            // attached.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same object, so an already registered
        // fragment is skipped.
        if (EventBus.getDefault().isRegistered(this)) return;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe methods
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
