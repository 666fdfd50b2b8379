/*
 * Shows fourteen language rows, highlights one and, on confirmation, makes that choice the app's
 * language. A row index from 0 to 13 is the single key. The constructor picks the starting index
 * from GlobalStorage or the device locale. onCreate inflates the layout and hands off to
 * bindListeners. Every row tap goes through selectLanguage, which highlights the row, applies a
 * Locale through LocaleHelper, writes a language code through AppStorage and, for taps, saves the
 * index. The action button compares the index with GlobalStorage.appLanguageEnum; when they differ
 * it stores the index there, re-applies content language, posts a FLUSH_LANGUAGE event and reloads
 * the main screen before closing.
 */
package com.albemex.drama.newui.page

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.binding.ScrollableContentBinding
import com.albemex.drama.R
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.SdkInitializer
import com.albemex.drama.utils.AppStorage
import com.albemex.drama.utils.LocaleHelper
import java.util.Locale
import event.DeeplinkEvent
import org.greenrobot.eventbus.EventBus

/**
 * The activity holds two pieces of state: the binding, set once in onCreate, and the highlighted
 * index. The highlighted index can differ from the confirmed one in GlobalStorage until the action
 * button is pressed.
 */
class LanguageActivity : AppCompatActivity() {

    /**
     * Set in onCreate. Because it is lateinit, any access before then, such as calling
     * selectLanguage on a freshly constructed instance, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDataBinding: ScrollableContentBinding
    /**
     * Computed when the activity object is constructed, before onCreate. A stored value of -1
     * means nothing has been confirmed yet, so the device locale decides instead; with no saved
     * choice and a device set to ja_JP this starts at 6. Any other stored value is used without a
     * range check, and selectLanguage leaves every row unselected if it falls outside 0 to 13.
     */
    var selectedIndex: Int = if (GlobalStorage.appLanguageEnum == -1) detectLanguageIndex() else GlobalStorage.appLanguageEnum

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before the content view is set, so the new layout is laid out
        // under the system bars from its first pass.
        enableEdgeToEdge()
        // DataBindingUtil inflates R.layout.activity_language, sets it as this activity's content
        // and returns the generated ScrollableContentBinding used for every view access below.
        mDataBinding = DataBindingUtil.setContentView<ScrollableContentBinding>(this, R.layout.activity_language)
        // This must come after the binding is assigned, because bindListeners immediately calls
        // selectLanguage, which reads the binding.
        bindListeners()
    }

    /**
     * Makes index the highlighted choice and applies it. The index-to-row mapping is fixed and
     * does not follow the view names: 0 is rowLayout12, 1 is rowLayout13, 2 is rowLayout2, 3 is
     * rowLayout11, 4 is rowLayout10, 5 to 8 are rowLayout5 to rowLayout8, 9 is rowLayout3, 10 is
     * topLayout, 11 is rowLayout9, 12 is rowLayout1 and 13 is rowLayout4. The same mapping must be
     * kept in the isSelected block, the icon branches, the click listeners and
     * detectLanguageIndex.
     */
    fun selectLanguage(index: Int, save: Boolean) {
        selectedIndex = index
        // Each comparison is true for at most one row, so exactly one row is selected for an index
        // in 0..13 and none otherwise. Every row is reset on each call, so no earlier selection
        // survives.
        mDataBinding.rowLayout12.isSelected = index == 0
        mDataBinding.rowLayout13.isSelected = index == 1
        mDataBinding.rowLayout2.isSelected = index == 2
        mDataBinding.rowLayout11.isSelected = index == 3
        mDataBinding.rowLayout10.isSelected = index == 4
        mDataBinding.rowLayout5.isSelected = index == 5
        mDataBinding.rowLayout6.isSelected = index == 6
        mDataBinding.rowLayout7.isSelected = index == 7
        mDataBinding.rowLayout8.isSelected = index == 8
        mDataBinding.rowLayout3.isSelected = index == 9
        // topLayout and topIcon, despite their names, are the row for index 10 here and in the
        // icon branch below.
        mDataBinding.topLayout.isSelected = index == 10
        mDataBinding.rowLayout9.isSelected = index == 11
        mDataBinding.rowLayout1.isSelected = index == 12
        mDataBinding.rowLayout4.isSelected = index == 13

        // Each branch does three things for its index: it applies a Locale through LocaleHelper,
        // stores a language code through AppStorage, and gives the chosen row the selected icon
        // while the other thirteen get the normal one. These run even when save is false, so the
        // first call from bindListeners re-applies the starting language. An index outside 0..13
        // matches no branch, so the locale, the stored code and the icons all keep their previous
        // state.
        when (index) {
            0 -> {
                // Locale.CHINA pairs zh with country CN, and detectLanguageIndex maps only that
                // country to index 0.
                LocaleHelper.setLocale(this, Locale.CHINA, true)
                AppStorage.setLanguage("zh")
                // The selected image comes from mipmap while the normal one is a drawable. Both
                // resource IDs are reused in every branch; only the position of the selected one
                // moves.
                mDataBinding.rowIcon12.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            1 -> {
                LocaleHelper.setLocale(this, Locale.TRADITIONAL_CHINESE, true)
                // The stored code is not always the Locale's language tag. Here it is tw_zh while
                // the Locale is zh_TW, and branch 3 likewise stores vn for a vi Locale, so any
                // code that reads the stored value must match these exact strings.
                AppStorage.setLanguage("tw_zh")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            2 -> {
                LocaleHelper.setLocale(this, Locale.ENGLISH, true)
                AppStorage.setLanguage("en")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            3 -> {
                LocaleHelper.setLocale(this, Locale("vi", "VN"), true)
                AppStorage.setLanguage("vn")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            4 -> {
                LocaleHelper.setLocale(this, Locale("th", "TH"), true)
                AppStorage.setLanguage("th")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            5 -> {
                // Indonesian uses the legacy code in, which is also the form Java's Locale
                // commonly reports. detectLanguageIndex accepts both in and id for this row.
                LocaleHelper.setLocale(this, Locale("in", "ID"), true)
                AppStorage.setLanguage("in")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            6 -> {
                LocaleHelper.setLocale(this, Locale.JAPANESE, true)
                AppStorage.setLanguage("ja")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            7 -> {
                LocaleHelper.setLocale(this, Locale.KOREA, true)
                AppStorage.setLanguage("ko")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            8 -> {
                LocaleHelper.setLocale(this, Locale("pt", "PT"), true)
                AppStorage.setLanguage("pt")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            9 -> {
                LocaleHelper.setLocale(this, Locale("es", "ES"), true)
                AppStorage.setLanguage("es")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            10 -> {
                LocaleHelper.setLocale(this, Locale("ar", "AR"), true)
                AppStorage.setLanguage("ar")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            11 -> {
                LocaleHelper.setLocale(this, Locale("ru", "RU"), true)
                AppStorage.setLanguage("ru")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            12 -> {
                LocaleHelper.setLocale(this, Locale("bn", "BN"), true)
                AppStorage.setLanguage("bn")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.mipmap.ic_radio_round_sel)
                mDataBinding.rowIcon4.setImageResource(R.drawable.ic_radion_round_normal)
            }
            13 -> {
                LocaleHelper.setLocale(this, Locale("fr", "FR"), true)
                AppStorage.setLanguage("fr")
                mDataBinding.rowIcon12.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon13.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon2.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon11.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon10.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon5.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon6.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon7.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon8.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon3.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.topIcon.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon9.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon1.setImageResource(R.drawable.ic_radion_round_normal)
                mDataBinding.rowIcon4.setImageResource(R.mipmap.ic_radio_round_sel)
            }
        }
        // Both texts are re-read from resources after the locale call in the branch above, on
        // every call including the first.
        mDataBinding.actionButton.text = getString(R.string.language_ok)
        mDataBinding.summaryText.text = getString(R.string.language)
        // Only the index is gated by save; the locale and language code above are applied either
        // way. Taps pass true, so each tap persists its index at once, before any confirmation.
        // The opening call passes false and leaves the saved index as it was.
        if (save) {
            AppStorage.setLanguageIndex(index)
        }
    }

    /**
     * Wires the fourteen rows, the back badge and the confirm button. It must run after
     * mDataBinding is set, and its first call draws the starting highlight before any listener is
     * attached.
     */
    fun bindListeners() {
        // save is false here, so opening the screen does not write the index back, although it
        // still applies the starting locale and code.
        selectLanguage(selectedIndex, false)
        // Each listener passes the fixed index for its row. That literal must match the isSelected
        // line and the when branch that use the same view.
        mDataBinding.rowLayout12.setOnClickListener {
            selectLanguage(0, true)
        }
        mDataBinding.rowLayout13.setOnClickListener {
            selectLanguage(1, true)
        }
        mDataBinding.rowLayout2.setOnClickListener {
            selectLanguage(2, true)
        }
        mDataBinding.rowLayout11.setOnClickListener {
            selectLanguage(3, true)
        }
        mDataBinding.rowLayout10.setOnClickListener {
            selectLanguage(4, true)
        }
        mDataBinding.rowLayout5.setOnClickListener {
            selectLanguage(5, true)
        }
        mDataBinding.rowLayout6.setOnClickListener {
            selectLanguage(6, true)
        }
        mDataBinding.rowLayout7.setOnClickListener {
            selectLanguage(7, true)
        }
        mDataBinding.rowLayout8.setOnClickListener {
            selectLanguage(8, true)
        }
        mDataBinding.rowLayout3.setOnClickListener {
            selectLanguage(9, true)
        }
        // Index 10 belongs to topLayout, so this literal is the one to change if that row moves.
        mDataBinding.topLayout.setOnClickListener {
            selectLanguage(10, true)
        }
        mDataBinding.rowLayout9.setOnClickListener {
            selectLanguage(11, true)
        }
        mDataBinding.rowLayout1.setOnClickListener {
            selectLanguage(12, true)
        }
        mDataBinding.rowLayout4.setOnClickListener {
            selectLanguage(13, true)
        }
        // Closes without touching GlobalStorage, so the confirmed index is unchanged. Any locale,
        // code and index already written by earlier taps are not rolled back here.
        mDataBinding.topBadge.setOnClickListener {
            finish()
        }
        // Applies the chosen language app-wide and reloads the main screen, or just closes if unchanged
        mDataBinding.actionButton.setOnClickListener {
            // Compares the highlighted index with the confirmed one. When nothing has been
            // confirmed, the stored value is -1 while selectedIndex is always in 0..13 after a tap
            // or detection, so the first press always goes on to apply. A stored 2 with
            // selectedIndex 2, by contrast, just closes.
            if (selectedIndex == GlobalStorage.appLanguageEnum) {
                finish()
                // return@setOnClickListener leaves only the lambda and skips the apply steps
                // below; finish has already been requested.
                return@setOnClickListener
            }
            // The global is updated before the calls below, so anything they read from
            // GlobalStorage afterwards sees the new index rather than the old one.
            GlobalStorage.appLanguageEnum = selectedIndex
            // Reached only when the chosen index differs from the confirmed one, so it never runs
            // for an unchanged language.
            SdkInitializer.applyContentLanguage()
            // Posts to the default EventBus with type FLUSH_LANGUAGE and a null payload. Delivery
            // to any subscriber is handled by EventBus, not by this activity.
            EventBus.getDefault().post(DeeplinkEvent(DeeplinkEvent.Type.FLUSH_LANGUAGE, null))
            // Passes this activity as the context. finish follows, so the language screen closes
            // after the reload has been requested.
            NewMainActivity.reloadData(this)
            finish()
        }
    }

    /**
     * Kept in the companion so the field initializer can call it during construction, without
     * needing any view or instance state.
     */
    companion object {
        // Maps the device language to a row index, falling back to English
        fun detectLanguageIndex(): Int {
            // Reads Locale.getDefault() at call time rather than a cached value, so each new
            // instance of this screen sees whatever default is current.
            val locale = Locale.getDefault()
            // Matches only the language part, except for Chinese, where the country splits the two
            // rows: zh_CN gives 0, while zh_TW, zh_HK or zh with no country give 1. Any unlisted
            // language, such as de_DE, falls to 2.
            return when (locale.language) {
                "zh" -> if (locale.country == Locale.CHINA.country) 0 else 1
                "en" -> 2
                "vi" -> 3
                "th" -> 4
                "in", "id" -> 5
                "ja" -> 6
                "ko" -> 7
                "pt" -> 8
                "es" -> 9
                "ar" -> 10
                "ru" -> 11
                "bn" -> 12
                "fr" -> 13
                else -> 2
            }
        }
    }
}
