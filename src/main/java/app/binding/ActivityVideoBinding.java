/*
 * Wraps the view tree inflated from R.layout.activity_video in an object whose final fields hold
 * direct references to 44 views, so callers never repeat id lookups. inflate() builds the tree
 * from the layout, optionally adds it to a parent, and hands the new root to bind(). bind() looks
 * up 42 children by id one after another and casts each to its expected type. It also takes the
 * root itself as a ConstraintLayout and calls the constructor only when every lookup has found a
 * view. The first id that finds nothing aborts the bind with a NullPointerException naming that
 * id's resource, so a partly filled binding is never returned.
 */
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
 * The constructor is the only place the fields are assigned. An instance that comes from bind()
 * has no null field, and its rootLayout and rootContainer are the same object.
 */
public final class ActivityVideoBinding {

    /**
     * Returned by getRoot(). bind() fills it with the very view it was given, cast to
     * ConstraintLayout, not with a child found by id.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Comes from R.id.bannerGuide, the first id bind() tries. A tree that lacks every required
     * child therefore reports this id in the exception message.
     */
    public final ConstraintLayout bannerGuide;

    /**
     * Comes from R.id.bannerPager. If a view with that id has another type, the cast in bind()
     * fails with ClassCastException rather than the missing-view NullPointerException.
     */
    public final ViewPager2 bannerPager;

    /**
     * Comes from R.id.btn_all_index. Ids in this layout mix snake_case and camelCase, so read the
     * id for each field from bind() instead of inferring it from the field name.
     */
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
     * Typed as Image rather than ImageView, so bind() casts the view found under R.id.icon_image
     * to Image. The layout must declare that class, or a subclass of it, at that id.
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
     * When built by bind(), this is the same object as rootLayout, because bind() casts the root
     * once and passes it twice. It is not looked up by id, so it can never be the cause of the
     * missing-view exception.
     */
    public final ConstraintLayout rootContainer;

    /**
     * Comes from R.id.msg, the first lookup that bind() makes after it casts the root.
     */
    public final TextView msg;

    public final LinearLayout pagerLayout;

    public final RecyclerView pagerRc;

    public final RecyclerView pagerSet;

    /**
     * Comes from R.id.rvLastPage, one of the camelCase ids. The text view tvLastPage likewise
     * comes from R.id.tvLastPage.
     */
    public final RecyclerView rvLastPage;

    public final RecyclerView rvSpeedItem;

    public final TextView tvAllIndex;

    public final TextView tvContentTitle;

    public final TextView tvCurrentSpeed;

    public final TextView tvLastPage;

    public final TextView tvSpeedClose;

    public final TextView tvSpeedLongTip;

    public final TextView tvSpeedSetTip;

    /**
     * Comes from R.id.tv_title_1. The id has an underscore before the digit that the field name
     * drops, and tvTitle2 follows the same pattern with R.id.tv_title_2.
     */
    public final TextView tvTitle1;

    public final TextView tvTitle2;

    public final TextView tvTrendingDesc;

    public final TextView tvTrendingName;

    public final TextView tvTrendingSee;

    public final TextView tvTripleSpeed;

    /**
     * Comes from R.id.video_content, the last id bind() checks. A tree that lacks only this view
     * still runs all 41 earlier lookups before the exception is thrown.
     */
    public final FrameLayout videoContent;

    /**
     * Assigns each argument to the field of the same name with no null or type checks, so a direct
     * caller gets none of the guarantees bind() gives. Many of the 44 parameters share a type, so
     * passing two arguments in swapped order compiles without error and binds the wrong views.
     */
    public ActivityVideoBinding(ConstraintLayout rootLayout, ConstraintLayout bannerGuide, ViewPager2 bannerPager, ImageView btnAllIndex, ImageView btnBack, ImageView btnBack2, ImageView btnFavorite, TextView close1, TextView close2, ImageView collectIcon, LinearLayout collectLayout, TextView collectText, ConstraintLayout cslCompleteRecommend, Image iconImage, ImageView ivClose, ImageView ivTrending, LinearLayout llBack, LinearLayout llBack2, LinearLayout llGuideLongSpeed, LinearLayout llLastPageNext, LinearLayout llOperation, LinearLayout llSpeedContent, LinearLayout llSpeedLongTip, ConstraintLayout rootContainer, TextView msg, LinearLayout pagerLayout, RecyclerView pagerRc, RecyclerView pagerSet, RecyclerView rvLastPage, RecyclerView rvSpeedItem, TextView tvAllIndex, TextView tvContentTitle, TextView tvCurrentSpeed, TextView tvLastPage, TextView tvSpeedClose, TextView tvSpeedLongTip, TextView tvSpeedSetTip, TextView tvTitle1, TextView tvTitle2, TextView tvTrendingDesc, TextView tvTrendingName, TextView tvTrendingSee, TextView tvTripleSpeed, FrameLayout videoContent) {
        // Stored unchecked. getRoot() hands back exactly this reference.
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
        // Assigned from the 24th parameter. bind() passes the same root here as it passes for
        // rootLayout.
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
     * Returns the stored reference on every call and does not search the view tree again.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and does not attach the result. The inflater therefore builds no
     * parent LayoutParams for the root, and the caller must place the returned root itself.
     */
    public static ActivityVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed only so the root gets LayoutParams that suit viewGroup. Attaching
     * happens by hand afterwards. When attachToParent is true, viewGroup must not be null, and the
     * view is already added if bind() then throws.
     */
    public static ActivityVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. With true, inflate would
        // return viewGroup instead of the new root, and bind() would search and cast the wrong
        // view.
        View view = layoutInflater.inflate(R.layout.activity_video, viewGroup, false);
        // The root is added only after inflation has finished. It is appended after viewGroup's
        // existing children and carries the LayoutParams the inflater built for viewGroup.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // Any exception from bind() passes straight out of inflate, and no binding object is
        // returned in that case.
        return bind(view);
    }

    /**
     * The view must be the root of an activity_video tree: children are searched below it, and the
     * root itself must be a ConstraintLayout. bind() stops at the first missing id instead of
     * collecting every missing one. It returns a new object on each call but does not change the
     * view tree.
     */
    public static ActivityVideoBinding bind(View view) {
        // i always holds the id of the lookup in progress. Each step reassigns it before
        // searching, so when a null check fails and control falls through to the throw, i names
        // exactly that failed id. Example: if bannerGuide and bannerPager are found but
        // btn_all_index is not, i equals R.id.btn_all_index at the throw.
        int i = R.id.bannerGuide;
        // findChildViewById returns null when no view below the given root has the id. Casting
        // null succeeds, so a missing view reaches the null check below instead of failing at this
        // cast.
        ConstraintLayout bannerGuide = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        // Every later lookup is nested inside this branch, so the nesting depth equals the number
        // of required ids and one throw at the bottom serves them all.
        if (bannerGuide != null) {
            i = R.id.bannerPager;
            ViewPager2 bannerPager = (ViewPager2) ViewBindings.findChildViewById(view, i);
            if (bannerPager != null) {
                // From here on, each step repeats the same pattern: set i, look up the view, cast
                // it, test for null. Making another view required means adding one more nested
                // level, one constructor parameter and one field, all in matching order.
                i = R.id.btn_all_index;
                ImageView btnAllIndex = (ImageView) ViewBindings.findChildViewById(view, i);
                if (btnAllIndex != null) {
                    i = R.id.btn_back;
                    ImageView btnBack = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (btnBack != null) {
                        i = R.id.btn_back2;
                        ImageView btnBack2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (btnBack2 != null) {
                            i = R.id.btn_favorite;
                            ImageView btnFavorite = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (btnFavorite != null) {
                                i = R.id.close1;
                                TextView close1 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (close1 != null) {
                                    i = R.id.close2;
                                    TextView close2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (close2 != null) {
                                        i = R.id.collect_icon;
                                        ImageView collectIcon = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (collectIcon != null) {
                                            i = R.id.collect_layout;
                                            LinearLayout collectLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (collectLayout != null) {
                                                i = R.id.collect_text;
                                                TextView collectText = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (collectText != null) {
                                                    i = R.id.csl_complete_recommend;
                                                    ConstraintLayout cslCompleteRecommend = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                    if (cslCompleteRecommend != null) {
                                                        i = R.id.icon_image;
                                                        // The cast to Image fails with ClassCastException if
                                                        // the view under this id has an unrelated type. That
                                                        // failure is not turned into the missing-view
                                                        // message.
                                                        Image iconImage = (Image) ViewBindings.findChildViewById(view, i);
                                                        if (iconImage != null) {
                                                            i = R.id.iv_close;
                                                            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (ivClose != null) {
                                                                i = R.id.iv_trending;
                                                                ImageView ivTrending = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                if (ivTrending != null) {
                                                                    i = R.id.ll_back;
                                                                    LinearLayout llBack = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (llBack != null) {
                                                                        i = R.id.ll_back2;
                                                                        LinearLayout llBack2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (llBack2 != null) {
                                                                            i = R.id.ll_guide_long_speed;
                                                                            LinearLayout llGuideLongSpeed = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (llGuideLongSpeed != null) {
                                                                                i = R.id.ll_last_page_next;
                                                                                LinearLayout llLastPageNext = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                if (llLastPageNext != null) {
                                                                                    i = R.id.ll_operation;
                                                                                    LinearLayout llOperation = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (llOperation != null) {
                                                                                        i = R.id.ll_speed_content;
                                                                                        LinearLayout llSpeedContent = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                        if (llSpeedContent != null) {
                                                                                            i = R.id.ll_speed_long_tip;
                                                                                            LinearLayout llSpeedLongTip = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                            if (llSpeedLongTip != null) {
                                                                                                // The root is cast here, midway through the chain,
                                                                                                // without a null check. A root that is not a
                                                                                                // ConstraintLayout throws ClassCastException only
                                                                                                // after the 22 lookups above have all succeeded, and
                                                                                                // it is never reported as a missing id.
                                                                                                ConstraintLayout rootContainer = (ConstraintLayout) view;
                                                                                                // Lookups resume after the root cast. i still held
                                                                                                // R.id.ll_speed_long_tip until this line, but only
                                                                                                // the ClassCastException could be thrown in between,
                                                                                                // so the missing-view message is never affected.
                                                                                                i = R.id.msg;
                                                                                                TextView msg = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                if (msg != null) {
                                                                                                    i = R.id.pager_layout;
                                                                                                    LinearLayout pagerLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                    if (pagerLayout != null) {
                                                                                                        i = R.id.pager_rc;
                                                                                                        RecyclerView pagerRc = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (pagerRc != null) {
                                                                                                            i = R.id.pager_set;
                                                                                                            RecyclerView pagerSet = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (pagerSet != null) {
                                                                                                                // R.id.rvLastPage is camelCase while the ids around
                                                                                                                // it are snake_case. Renaming it in the layout
                                                                                                                // requires changing this constant as well.
                                                                                                                i = R.id.rvLastPage;
                                                                                                                RecyclerView rvLastPage = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                                if (rvLastPage != null) {
                                                                                                                    i = R.id.rv_speed_item;
                                                                                                                    RecyclerView rvSpeedItem = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (rvSpeedItem != null) {
                                                                                                                        i = R.id.tv_all_index;
                                                                                                                        TextView tvAllIndex = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (tvAllIndex != null) {
                                                                                                                            i = R.id.tv_content_title;
                                                                                                                            TextView tvContentTitle = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (tvContentTitle != null) {
                                                                                                                                i = R.id.tv_current_speed;
                                                                                                                                TextView tvCurrentSpeed = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (tvCurrentSpeed != null) {
                                                                                                                                    i = R.id.tvLastPage;
                                                                                                                                    TextView tvLastPage = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (tvLastPage != null) {
                                                                                                                                        i = R.id.tv_speed_close;
                                                                                                                                        TextView tvSpeedClose = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (tvSpeedClose != null) {
                                                                                                                                            i = R.id.tv_speed_long_tip;
                                                                                                                                            TextView tvSpeedLongTip = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (tvSpeedLongTip != null) {
                                                                                                                                                i = R.id.tv_speed_set_tip;
                                                                                                                                                TextView tvSpeedSetTip = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (tvSpeedSetTip != null) {
                                                                                                                                                    // R.id.tv_title_1 feeds the field tvTitle1, so the
                                                                                                                                                    // id and the field name differ by the underscore
                                                                                                                                                    // before the digit.
                                                                                                                                                    i = R.id.tv_title_1;
                                                                                                                                                    TextView tvTitle1 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (tvTitle1 != null) {
                                                                                                                                                        i = R.id.tv_title_2;
                                                                                                                                                        TextView tvTitle2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                        if (tvTitle2 != null) {
                                                                                                                                                            i = R.id.tv_trending_desc;
                                                                                                                                                            TextView tvTrendingDesc = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                            if (tvTrendingDesc != null) {
                                                                                                                                                                i = R.id.tv_trending_name;
                                                                                                                                                                TextView tvTrendingName = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                if (tvTrendingName != null) {
                                                                                                                                                                    i = R.id.tv_trending_see;
                                                                                                                                                                    TextView tvTrendingSee = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                    if (tvTrendingSee != null) {
                                                                                                                                                                        i = R.id.tv_triple_speed;
                                                                                                                                                                        TextView tvTripleSpeed = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                        if (tvTripleSpeed != null) {
                                                                                                                                                                            i = R.id.video_content;
                                                                                                                                                                            // Last lookup, cast to FrameLayout. A view with this
                                                                                                                                                                            // id but of another type throws ClassCastException
                                                                                                                                                                            // even though all earlier views were found.
                                                                                                                                                                            FrameLayout videoContent = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                                                            // Last of the 42 null checks. bind() returns only
                                                                                                                                                                            // from inside this branch, so any non-null result
                                                                                                                                                                            // means every required view was present.
                                                                                                                                                                            if (videoContent != null) {
                                                                                                                                                                                // Arguments follow constructor order exactly.
                                                                                                                                                                                // rootContainer is passed first as rootLayout
                                                                                                                                                                                // and again in the 24th slot as rootContainer.
                                                                                                                                                                                return new ActivityVideoBinding(rootContainer, bannerGuide, bannerPager, btnAllIndex, btnBack, btnBack2, btnFavorite, close1, close2, collectIcon, collectLayout, collectText, cslCompleteRecommend, iconImage, ivClose, ivTrending, llBack, llBack2, llGuideLongSpeed, llLastPageNext, llOperation, llSpeedContent, llSpeedLongTip, rootContainer, msg, pagerLayout, pagerRc, pagerSet, rvLastPage, rvSpeedItem, tvAllIndex, tvContentTitle, tvCurrentSpeed, tvLastPage, tvSpeedClose, tvSpeedLongTip, tvSpeedSetTip, tvTitle1, tvTitle2, tvTrendingDesc, tvTrendingName, tvTrendingSee, tvTripleSpeed, videoContent);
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
        // Reached only when some lookup returned null. getResourceName turns the int id into a
        // name of the form package:id/entry, e.g. <package>:id/video_content when only the last
        // view is missing. If the id is not known to the view's resources, getResourceName throws
        // Resources.NotFoundException instead. Despite the exception type, nothing was
        // dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
