/*
 * Base fragment that builds its root view once through setRootView and hands that same view back
 * on later onCreateView calls. initView and then initData run only the first time onViewCreated
 * fires. Subclasses supply all three hooks.
 */
package net.evnotec.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

  public View lastView;
  public boolean isFragmentViewInit = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Caches the first view that is built; later calls return that same instance instead of
    // calling setRootView again.
    if (lastView == null) {
      lastView = setRootView(inflater, container, savedInstanceState);
    }
    return lastView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Once the flag is set, super.onViewCreated and both init hooks are skipped, even when the
    // cached view is handed back again.
    if (isFragmentViewInit == false) {
      super.onViewCreated(view, savedInstanceState);
      initView(view);
      initData();
      isFragmentViewInit = true;
    }
  }

  public abstract View setRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

  public abstract void initView(@NonNull View rootView);

  public abstract void initData();

}
