package com.albemex.drama.newui.page.popup

import android.content.Context
import android.view.LayoutInflater
import app.binding.PopupLoadingBinding
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Inflated unattached so the root can be kept, then added to the container exactly once
 * by the explicit addView.
 */
class LoadingPopup(context: Context) : FullScreenPopupView(context) {
    
    lateinit var binding: PopupLoadingBinding
    
    override fun onCreate() {
        super.onCreate()
        
        initView()
        
    }
    
    override fun addInnerContent() {
       binding = PopupLoadingBinding.inflate(LayoutInflater.from(context), fullPopupContainer, false)
        contentView = binding.root
        fullPopupContainer.addView(contentView)
    }
    
    fun initView() {
    }
    
    fun dismissPopup() {
        dismiss()
    }
}
