package com.albemex.drama.newui.page.popup

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PopupLoadingBinding
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Inflated unattached so the root can be cast and kept, then added to the container exactly once
 * by the explicit addView.
 */
class LoadingPopup(context: Context) : FullScreenPopupView(context) {
    
    lateinit var binding: PopupLoadingBinding
    
    override fun OO0O() {
        super.OO0O()
        
        initView()
        
    }
    
    override fun OOOO0OoOo0o() {
       binding = PopupLoadingBinding.inflate(LayoutInflater.from(context), OOOO0OoOo0o, false)
        Ooo0O = binding.root as ConstraintLayout
        OOOO0OoOo0o.addView(Ooo0O)
    }
    
    fun initView() {
    }
    
    fun dismissPopup() {
        O0OoO()
    }
}
