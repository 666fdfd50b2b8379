package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.albemex.drama.R;
import com.albemex.drama.view.Image;

/**
 * Holds the views of R.layout.activity_video. bind() is the only place that checks for nulls. It
 * builds an instance only when all 42 child lookups succeed. The remaining two fields are the root
 * itself, so all 44 fields are non-null when built that way.
 */
public final class ActivityVideoBinding {

    /**
     * This is the inflated root view. bind() passes this same object again as rootContainer.
     */
    public final ConstraintLayout rootLayout;

    public final ConstraintLayout bannerGuide;

    public final ViewPager2 bannerPager;

    public final ImageView btnAllIndex;

    public final ImageView btnBack;

    public final ImageView btnBack2;

    public final ImageView btnFavorite;

    public final TextView close1;

    public final TextView close2;

    public final ImageView collectIcon;

    public final LinearLayout collectLayout;

    public final TextView collectText;

    public final ConstraintLayout cslCompleteRecommend;

    /**
     * Typed as Image, not ImageView. The view under icon_image must be that class or a subclass,
     * or bind() fails with ClassCastException.
     */
    public final Image iconImage;

    public final ImageView ivClose;

    public final ImageView ivTrending;

    public final LinearLayout llBack;

    public final LinearLayout llBack2;

    public final LinearLayout llGuideLongSpeed;

    public final LinearLayout llLastPageNext;

    public final LinearLayout llOperation;

    public final LinearLayout llSpeedContent;

    public final LinearLayout llSpeedLongTip;

    /**
     * This is the same instance as rootLayout, and it is not looked up by ID. Changes made through
     * either reference reach one view.
     */
    public final ConstraintLayout rootContainer;

    public final TextView msg;

    public final LinearLayout pagerLayout;

    public final RecyclerView pagerRc;

    public final RecyclerView pagerSet;

    public final RecyclerView rvLastPage;

    public final RecyclerView rvSpeedItem;

    public final TextView tvAllIndex;

    public final TextView tvContentTitle;

    public final TextView tvCurrentSpeed;

    public final TextView tvLastPage;

    public final TextView tvSpeedClose;

    public final TextView tvSpeedLongTip;

    public final TextView tvSpeedSetTip;

    public final TextView tvTitle1;

    public final TextView tvTitle2;

    public final TextView tvTrendingDesc;

    public final TextView tvTrendingName;

    public final TextView tvTrendingSee;

    public final TextView tvTripleSpeed;

    public final FrameLayout videoContent;

    /**
     * There are no null or type checks here, so any caller other than bind() must supply every
     * view itself. Many neighbouring parameters share a type, up to 13 TextViews in a row from
     * tvAllIndex to tvTripleSpeed. A swapped pair still compiles and wires the wrong view to a
     * field.
     */
    public ActivityVideoBinding(ConstraintLayout rootLayout, ConstraintLayout bannerGuide, ViewPager2 bannerPager, ImageView btnAllIndex, ImageView btnBack, ImageView btnBack2, ImageView btnFavorite, TextView close1, TextView close2, ImageView collectIcon, LinearLayout collectLayout, TextView collectText, ConstraintLayout cslCompleteRecommend, Image iconImage, ImageView ivClose, ImageView ivTrending, LinearLayout llBack, LinearLayout llBack2, LinearLayout llGuideLongSpeed, LinearLayout llLastPageNext, LinearLayout llOperation, LinearLayout llSpeedContent, LinearLayout llSpeedLongTip, ConstraintLayout rootContainer, TextView msg, LinearLayout pagerLayout, RecyclerView pagerRc, RecyclerView pagerSet, RecyclerView rvLastPage, RecyclerView rvSpeedItem, TextView tvAllIndex, TextView tvContentTitle, TextView tvCurrentSpeed, TextView tvLastPage, TextView tvSpeedClose, TextView tvSpeedLongTip, TextView tvSpeedSetTip, TextView tvTitle1, TextView tvTitle2, TextView tvTrendingDesc, TextView tvTrendingName, TextView tvTrendingSee, TextView tvTripleSpeed, FrameLayout videoContent) {
        this.rootLayout = rootLayout;
        this.bannerGuide = bannerGuide;
        this.bannerPager = bannerPager;
        this.btnAllIndex = btnAllIndex;
        this.btnBack = btnBack;
        this.btnBack2 = btnBack2;
        this.btnFavorite = btnFavorite;
        this.close1 = close1;
        this.close2 = close2;
        this.collectIcon = collectIcon;
        this.collectLayout = collectLayout;
        this.collectText = collectText;
        this.cslCompleteRecommend = cslCompleteRecommend;
        this.iconImage = iconImage;
        this.ivClose = ivClose;
        this.ivTrending = ivTrending;
        this.llBack = llBack;
        this.llBack2 = llBack2;
        this.llGuideLongSpeed = llGuideLongSpeed;
        this.llLastPageNext = llLastPageNext;
        this.llOperation = llOperation;
        this.llSpeedContent = llSpeedContent;
        this.llSpeedLongTip = llSpeedLongTip;
        this.rootContainer = rootContainer;
        this.msg = msg;
        this.pagerLayout = pagerLayout;
        this.pagerRc = pagerRc;
        this.pagerSet = pagerSet;
        this.rvLastPage = rvLastPage;
        this.rvSpeedItem = rvSpeedItem;
        this.tvAllIndex = tvAllIndex;
        this.tvContentTitle = tvContentTitle;
        this.tvCurrentSpeed = tvCurrentSpeed;
        this.tvLastPage = tvLastPage;
        this.tvSpeedClose = tvSpeedClose;
        this.tvSpeedLongTip = tvSpeedLongTip;
        this.tvSpeedSetTip = tvSpeedSetTip;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTrendingDesc = tvTrendingDesc;
        this.tvTrendingName = tvTrendingName;
        this.tvTrendingSee = tvTrendingSee;
        this.tvTripleSpeed = tvTripleSpeed;
        this.videoContent = videoContent;
    }

    /**
     * This returns the same object as rootContainer.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the inflater has nothing to build the root's LayoutParams from. The layout_
     * attributes on the root element are not applied until a container assigns its own.
     */
    public static ActivityVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed only so the root gets LayoutParams that suit viewGroup. Attaching
     * happens by hand afterwards. When z is true, viewGroup must not be null, and the view is
     * already added if bind() then throws.
     */
    public static ActivityVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false even when z is true. With true, inflate would return viewGroup
        // instead of the new root, and bind() would search and cast the wrong view.
        View view = layoutInflater.inflate(R.layout.activity_video, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups run in field order and stop at the first null. If several views are absent, only the
     * first is reported, and fixing it lets the next one surface.
     */
    public static ActivityVideoBinding bind(View view) {
        // Each step assigns i before its lookup. Without that assignment, a failure would report
        // the previous view's ID.
        int i = R.id.bannerGuide;
        // Each result is cast straight to its field type. A view that has the right ID but the
        // wrong class throws ClassCastException here, not the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = R.id.bannerPager;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
            if (viewPager2 != null) {
                i = R.id.btn_all_index;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.btn_back;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.btn_back2;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView3 != null) {
                            i = R.id.btn_favorite;
                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView4 != null) {
                                i = R.id.close1;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    i = R.id.close2;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = R.id.collect_icon;
                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView5 != null) {
                                            i = R.id.collect_layout;
                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (linearLayout != null) {
                                                i = R.id.collect_text;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView3 != null) {
                                                    i = R.id.csl_complete_recommend;
                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                    if (constraintLayout2 != null) {
                                                        i = R.id.icon_image;
                                                        Image image = (Image) ViewBindings.findChildViewById(view, i);
                                                        if (image != null) {
                                                            i = R.id.iv_close;
                                                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (imageView6 != null) {
                                                                i = R.id.iv_trending;
                                                                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                if (imageView7 != null) {
                                                                    i = R.id.ll_back;
                                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (linearLayout2 != null) {
                                                                        i = R.id.ll_back2;
                                                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (linearLayout3 != null) {
                                                                            i = R.id.ll_guide_long_speed;
                                                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (linearLayout4 != null) {
                                                                                i = R.id.ll_last_page_next;
                                                                                LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                if (linearLayout5 != null) {
                                                                                    i = R.id.ll_operation;
                                                                                    LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (linearLayout6 != null) {
                                                                                        i = R.id.ll_speed_content;
                                                                                        LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                        if (linearLayout7 != null) {
                                                                                            i = R.id.ll_speed_long_tip;
                                                                                            LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                            if (linearLayout8 != null) {
                                                                                                // The root is cast, not looked up, and must be a
                                                                                                // ConstraintLayout. The cast comes after the first
                                                                                                // 22 lookups, so an earlier missing view is reported
                                                                                                // before a wrong root type shows.
                                                                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) view;
                                                                                                i = R.id.msg;
                                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                if (textView4 != null) {
                                                                                                    i = R.id.pager_layout;
                                                                                                    LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                    if (linearLayout9 != null) {
                                                                                                        i = R.id.pager_rc;
                                                                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (recyclerView != null) {
                                                                                                            i = R.id.pager_set;
                                                                                                            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (recyclerView2 != null) {
                                                                                                                i = R.id.rvLastPage;
                                                                                                                RecyclerView recyclerView3 = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                                if (recyclerView3 != null) {
                                                                                                                    i = R.id.rv_speed_item;
                                                                                                                    RecyclerView recyclerView4 = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (recyclerView4 != null) {
                                                                                                                        i = R.id.tv_all_index;
                                                                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (textView5 != null) {
                                                                                                                            i = R.id.tv_content_title;
                                                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (textView6 != null) {
                                                                                                                                i = R.id.tv_current_speed;
                                                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (textView7 != null) {
                                                                                                                                    i = R.id.tvLastPage;
                                                                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (textView8 != null) {
                                                                                                                                        i = R.id.tv_speed_close;
                                                                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (textView9 != null) {
                                                                                                                                            i = R.id.tv_speed_long_tip;
                                                                                                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (textView10 != null) {
                                                                                                                                                i = R.id.tv_speed_set_tip;
                                                                                                                                                TextView textView11 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (textView11 != null) {
                                                                                                                                                    i = R.id.tv_title_1;
                                                                                                                                                    TextView textView12 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (textView12 != null) {
                                                                                                                                                        i = R.id.tv_title_2;
                                                                                                                                                        TextView textView13 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                        if (textView13 != null) {
                                                                                                                                                            i = R.id.tv_trending_desc;
                                                                                                                                                            TextView textView14 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                            if (textView14 != null) {
                                                                                                                                                                i = R.id.tv_trending_name;
                                                                                                                                                                TextView textView15 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                if (textView15 != null) {
                                                                                                                                                                    i = R.id.tv_trending_see;
                                                                                                                                                                    TextView textView16 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                    if (textView16 != null) {
                                                                                                                                                                        i = R.id.tv_triple_speed;
                                                                                                                                                                        TextView textView17 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                        if (textView17 != null) {
                                                                                                                                                                            i = R.id.video_content;
                                                                                                                                                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                            if (frameLayout != null) {
                                                                                                                                                                                // Arguments follow constructor order exactly.
                                                                                                                                                                                // constraintLayout3 is passed first as rootLayout
                                                                                                                                                                                // and again in the 24th slot as rootContainer.
                                                                                                                                                                                return new ActivityVideoBinding(constraintLayout3, constraintLayout, viewPager2, imageView, imageView2, imageView3, imageView4, textView, textView2, imageView5, linearLayout, textView3, constraintLayout2, image, imageView6, imageView7, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, constraintLayout3, textView4, linearLayout9, recyclerView, recyclerView2, recyclerView3, recyclerView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, frameLayout);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to here, so callers get a NullPointerException and
        // never a null binding. If btn_back is absent, i is still R.id.btn_back and the message
        // ends in "id/btn_back".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
