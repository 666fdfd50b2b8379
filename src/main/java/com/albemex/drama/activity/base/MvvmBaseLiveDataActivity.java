/*
 * Base activity that prepares a ViewModel and a data binding in onCreate, in a fixed order:
 * initViewModel asks ClassUtil.getViewModelClass for the ViewModel class and gets an instance from
 * a ViewModelProvider scoped to this activity, initBinding inflates getLayoutId() through
 * DataBindingUtil, and then the subclass fills in its data in initData. Key-up events go to
 * handleKeyUp first, which subclasses override to consume them.
 */
package com.albemex.drama.activity.base;

import viewmodel.BaseViewModel;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.albemex.drama.utils.ClassUtil;

public abstract class MvvmBaseLiveDataActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    public ViewGroup contentView;
    public V binding;
    public VM viewModel;

    private void initViewModel() {
        Class viewModelClass = ClassUtil.getViewModelClass(this);
        // When no class is found, viewModel stays null, so subclasses must not assume it exists.
        if (viewModelClass == null) {
            return;
        }
        viewModel = (VM) createViewModel(viewModelClass);
    }

    public ViewModel createViewModel(Class viewModelClass) {
        // A provider scoped to this activity returns the same instance for the same class while
        // the activity's ViewModelStore lives, including across configuration changes.
        return new ViewModelProvider(this).get(viewModelClass);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * 初始化dataBinding
     */
    public final void initBinding() {
        // 绑定布局文件获取到ViewDataBinding
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        //把当前Activity作为生命周期所有者绑定到ViewDataBinding
        binding.setLifecycleOwner(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is created before the binding and initData, so initData can rely on both
        // viewModel and binding being set.
        initViewModel();
        initBinding();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentView = (FrameLayout) findViewById(android.R.id.content);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true here consumes the event and skips the default handling in super.
        if (handleKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
