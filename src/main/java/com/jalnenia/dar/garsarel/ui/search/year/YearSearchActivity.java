/*
 * Search screen for the year module. The hot items are requested in initData and come back through
 * updateHot as a flow of tags. Typing a non-empty word sends it to the presenter, which answers
 * through updateSearch to fill the result list. The text watcher, the clear button and
 * updateSearch share mSearchWord and switch between the hot layout, the list and the no-result
 * view. Tapping a hot tag or a list row opens that item's detail screen and closes this one.
 */
package com.jalnenia.dar.garsarel.ui.search.year;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearSearchHot;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.FlowLayout;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoActivity;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class YearSearchActivity extends BaseActivity<YearSearchContract.Presenter> implements YearSearchContract.View {
    private EditText etSearch;
    private View vSearchClear, noSearchResult;
    private FlowLayout mSearchHotService;
    private ListView lvSearchList;
    /**
     * Trimmed text of the search box, updated on every change; updateSearch reads it to drop
     * answers that arrive after the box was cleared.
     */
    private String mSearchWord;
    private LinearLayout hotLayout;
    private LvCommonAdapter<YearPos> mAdapter;
    /**
     * Shared listener for the hot tags: getItemView stores each YearPos as the view tag, and views
     * without such a tag are ignored.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof YearPos) {
                YearPos info = (YearPos) tag;
                showPosInfo(info);
            }
        }
    };

    @Override
    protected YearSearchContract.Presenter createPresenter() {
        return new YearSearchPresenter();
    }

    public static void startYearSearchActivity(Context context) {
        context.startActivity(new Intent(context, YearSearchActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.content).setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
        etSearch = findViewById(R.id.search_edit);
        vSearchClear = findViewById(R.id.search_clear);
        noSearchResult = findViewById(R.id.no_search_result);
        lvSearchList = findViewById(R.id.search_list);
        // Each row's image comes only from the first material of the first group in getData. With
        // no groups, an empty first group, a null material, or a category other than 1 or 2, the
        // url stays empty and the default 16:9 resource is passed to GlideUtils.
        mAdapter = new LvCommonAdapter<YearPos>(this, R.layout.item_list) {
            @Override
            protected void convert(ViewHolder holder, YearPos o, int position) {
                holder.setText(R.id.year_pos_title, o.getTitle());
                holder.setText(R.id.year_pos_desc, o.getDescription());
                String url = "";
                List<List<YearMaterial>> list = o.getData();
                if (list != null && list.size() > 0) {
                    List<YearMaterial> embedList = list.get(0);
                    if (embedList != null && embedList.size() > 0) {
                        YearMaterial embedM = embedList.get(0);
                        if (embedM != null) {
                            // category 2 uses the material itself, category 1 the video cover
                            if (embedM.getCategory() == 2) {
                                url = embedM.getMaterial();
                            } else if (embedM.getCategory() == 1) {
                                url = embedM.getVedio_cover();
                            }
                        }
                    }
                }
                GlideUtils.loadImage(YearSearchActivity.this, url, R.mipmap.img_default_16_9, (ImageView) holder.getView(R.id.year_pos_image));
            }
        };
        lvSearchList.setAdapter(mAdapter);

        mSearchHotService = findViewById(R.id.search_hot);
        hotLayout = findViewById(R.id.search_hot_layout);
    }

    @Override
    protected void initListener() {
        vSearchClear.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming makes whitespace-only input count as empty, and "  tea " is searched as
                // "tea"; every change that leaves non-empty text sends a new request.
                mSearchWord = charSequence.toString().trim();
                // Empty text brings back the hot layout and hides both result views, so a cleared
                // box does not keep showing old results.
                if (mSearchWord.isEmpty()) {
                    vSearchClear.setVisibility(View.INVISIBLE);
                    hotLayout.setVisibility(View.VISIBLE);
                    noSearchResult.setVisibility(View.GONE);
                    lvSearchList.setVisibility(View.GONE);
                } else {
                    vSearchClear.setVisibility(View.VISIBLE);
                    hotLayout.setVisibility(View.GONE);
                    // The list and the no-result view keep their current state until updateSearch
                    // answers.
                    mPresenter.search(mSearchWord);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YearPos info = (YearPos) mAdapter.getItem(position);
                showPosInfo(info);
            }
        });
    }

    /**
     * Finishing after the launch takes this screen off the back stack, so going back from the
     * detail screen skips the search.
     */
    private void showPosInfo(YearPos info) {
        YearPosInfoActivity.startYearPosInfoActivity(YearSearchActivity.this, info.getId());
        finish();
    }

    @Override
    protected void initData() {
        mPresenter.getSearchHot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_search;
    }

    /**
     * Clearing sets empty text, which fires onTextChanged and brings the hot layout back.
     */
    @Override
    protected void bindClick(int id) {
        switch (id) {
            case R.id.search_clear:
                etSearch.setText("");
                break;
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateHot(List<YearSearchHot> results) {
        // Old tags are removed first, so repeated calls replace rather than append. Null or empty
        // results leave the flow empty, and entries whose getActivity_shows is null are skipped.
        mSearchHotService.removeAllViews();
        if (results != null && results.size() > 0) {
            for (YearSearchHot item : results) {
                YearPos info = item.getActivity_shows();
                if (info == null) {
                    continue;
                }
                View itemView = getItemView(info);
                itemView.setOnClickListener(itemClick);
                mSearchHotService.addView(itemView);
            }
        }
    }

    /**
     * Builds one hot tag: 14sp grey text with 12dp side and 3dp vertical padding, converted by
     * DensityUtil, and the YearPos as its tag for itemClick.
     */
    private View getItemView(YearPos item) {
        TextView textView = new TextView(this);
        textView.setTextSize(14);
        textView.setTextColor(0xff999999);
        textView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(3), DensityUtil.dip2px(12), DensityUtil.dip2px(3));
        textView.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        textView.setText(item.getTitle());
        textView.setTag(item);
        return textView;
    }

    @Override
    public void updateSearch(List<YearPos> results) {
        // Drops results for a word the user has since cleared, because onTextChanged has already
        // switched back to the hot layout.
        if (mSearchWord.isEmpty()) {
            return;
        }
        // A null or empty list shows the no-result view instead of an empty list.
        if (results != null && results.size() != 0) {
            noSearchResult.setVisibility(View.GONE);
            lvSearchList.setVisibility(View.VISIBLE);
            mAdapter.update(results);
        } else {
            noSearchResult.setVisibility(View.VISIBLE);
            lvSearchList.setVisibility(View.GONE);
        }
    }
}
