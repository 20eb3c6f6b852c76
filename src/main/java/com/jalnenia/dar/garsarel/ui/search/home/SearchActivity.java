/*
 * A search screen that lets the user pick a spot or a facility type and hands the choice back to
 * the calling activity as its result. Until text is typed, it shows a fixed row of facility-type
 * chips and server-supplied hot entries grouped under headings. Each edit trims the input into
 * mSearchWord and asks the presenter to search. The presenter answers through updateSearch, which
 * fills the list with the match highlighted by getStyle. Choosing a list row, hot entry or chip
 * sets RESULT_OK with a "spot" id or a "facilityType" extra and finishes.
 */
package com.jalnenia.dar.garsarel.ui.search.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.FacilityType;
import com.jalnenia.dar.garsarel.bean.Search;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.ui.widget.FlowLayout;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements
        SearchContract.View, AdapterView.OnItemClickListener {

    private static final String TAG = "SearchActivity";
    private EditText etSearch;
    private View noSearchResult;
    private LvCommonAdapter<Spot> mAdapter;
    private ListView lvSearchList;
    private View vSearchClear;
    private FlowLayout mSearchHotService;
    /**
     * Holds one heading plus one FlowLayout per sort_num group, rebuilt by updateHot.
     */
    private LinearLayout hotContent; //hot content
    private LinearLayout hotLayout;

    /**
     * Trimmed current input, shared by the text watcher, getStyle and updateSearch; null until the
     * first edit.
     */
    private String mSearchWord;

    /**
     * Shared by hot entries and facility chips. A Search tag returns its object_id under the same
     * "spot" key that onItemClick uses, so the caller reads one extra whichever way a spot was
     * chosen. Views without a tag are ignored.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                Intent intent = new Intent();
                if (tag instanceof Search) {
                    intent.putExtra("spot", ((Search) tag).getObject_id());
                } else if (tag instanceof FacilityType) {
                    intent.putExtra("facilityType", (FacilityType) tag);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Facility types 0 to 7, in this order, become the chips added by initSearchHotService.
     */
    private static final List<FacilityType> SEARCH_HOT_SERVICE = new ArrayList<FacilityType>() {
        {
            add(new FacilityType(0));
            add(new FacilityType(1));
            add(new FacilityType(2));
            add(new FacilityType(3));
            add(new FacilityType(4));
            add(new FacilityType(5));
            add(new FacilityType(6));
            add(new FacilityType(7));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchContract.Presenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // From Lollipop on, the content is padded down by the status bar height, so the layout is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View content = findViewById(R.id.content);
            content.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
        etSearch = findViewById(R.id.search_edit);
        vSearchClear = findViewById(R.id.search_clear);
        noSearchResult = findViewById(R.id.no_search_result);
        lvSearchList = findViewById(R.id.search_list);
        // Each row shows the spot name through getStyle, so the highlight follows whatever
        // mSearchWord held when the row was bound.
        lvSearchList.setAdapter(mAdapter = new LvCommonAdapter<Spot>(this, R.layout.item_search) {
            @Override
            protected void convert(ViewHolder holder, Spot spot, int position) {
                TextView tvName = holder.getView(R.id.name);
                tvName.setText(getStyle(spot.getName()));
            }
        });
        mSearchHotService = findViewById(R.id.search_hot_service);
        hotLayout = findViewById(R.id.search_hot_layout);
        hotContent = findViewById(R.id.search_hot_content);
    }

    // Highlights the first occurrence of the search word in the name, ignoring case
    private SpannableStringBuilder getStyle(String name) {
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        if (mSearchWord == null) {
            return style;
        }
        int start = name.toUpperCase().indexOf(mSearchWord.toUpperCase());
        if (start == -1) {
            return style;
        }
        int end = start + mSearchWord.length();
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme));
        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    @Override
    protected void initListener() {
        vSearchClear.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(TAG, "onTextChanged() = " + s.toString());

                // Trimming means input made only of spaces counts as empty and brings back the hot
                // layout instead of sending a search.
                mSearchWord = s.toString().trim();
                if (mSearchWord.isEmpty()) {
                    vSearchClear.setVisibility(View.INVISIBLE);
                    hotLayout.setVisibility(View.VISIBLE);
                    noSearchResult.setVisibility(View.GONE);
                    // Any earlier results are hidden here, not cleared, so the adapter still holds
                    // the last list.
                    lvSearchList.setVisibility(View.GONE);
                } else {
                    vSearchClear.setVisibility(View.VISIBLE);
                    hotLayout.setVisibility(View.GONE);
                    mPresenter.search(mSearchWord);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lvSearchList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initSearchHotService();
        // The range string is passed to the model as it stands and becomes the sort_num__in filter
        // of the hot request.
        mPresenter.getSearchHot("3,2");
    }

    private void initSearchHotService() {
        for (FacilityType facilityType : SEARCH_HOT_SERVICE) {
            View itemView = getItemView(facilityType);
            itemView.setOnClickListener(itemClick);
            mSearchHotService.addView(itemView);
        }
    }

    /**
     * Handles the two views that initListener registered with this activity as their click
     * listener.
     */
    @Override
    protected void bindClick(int id) {
        switch (id) {
            case R.id.close:
                finish();
                break;
            case R.id.search_clear:
                // Emptying the field fires onTextChanged, which restores the hot layout and hides
                // the results.
                etSearch.setText("");
                break;
        }

    }

    @Override
    public void updateHot(List<Search> searches) {
        // Cleared first so that a repeated call does not stack a second copy of the groups.
        hotContent.removeAllViews();
        if (searches == null || searches.size() == 0) {
            return;
        }
        FlowLayout flowLayout = null;
        for (int i = 0; i < searches.size(); i++) {
            Search search = searches.get(i);
            // A new heading and FlowLayout start at the first item and whenever sort_num differs
            // from the previous item. For example, sort nums 3, 3, 2 give one group of two under
            // heading 3, then one group of one under heading 2. Entries with the same sort_num
            // that are not next to each other form separate groups.
            if (i == 0 || searches.get(i - 1).getSort_num() != search.getSort_num()) {
                addItemTitle(search.getSort_num());
                flowLayout = addFlowLayout();
            }
            View itemView = getItemView(search);
            itemView.setOnClickListener(itemClick);
            flowLayout.addView(itemView);
        }
    }


    @Override
    public void updateSearch(List<Spot> list) {
        // A reply that arrives after the field was cleared is dropped, so it cannot show the list
        // over the hot layout.
        if (mSearchWord.isEmpty()) {
            return;
        }
        if (list == null || list.size() == 0) {
            noSearchResult.setVisibility(View.VISIBLE);
            lvSearchList.setVisibility(View.GONE);
        } else {
            noSearchResult.setVisibility(View.GONE);
            lvSearchList.setVisibility(View.VISIBLE);
            mAdapter.update(list);
        }
    }

    private View getItemView(Search s) {
        TextView view = new TextView(this);
        view.setTextColor(0xff999999);
        // Padding is 12dp on the left and right and 3dp on the top and bottom, converted to
        // pixels.
        view.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(3),
                DensityUtil.dip2px(12), DensityUtil.dip2px(3));
        view.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        view.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        view.setText(s.getName());
        view.setTag(s);
        return view;
    }

    private View getItemView(FacilityType facilityType) {
        TextView view = new TextView(this);
        view.setTextSize(14);
        view.setTextColor(0xff999999);
        view.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(3),
                DensityUtil.dip2px(12), DensityUtil.dip2px(3));
        view.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        view.setText(facilityType.getNameRes());
        view.setTag(facilityType);
        return view;
    }

    private FlowLayout addFlowLayout() {
        FlowLayout flowLayout = new FlowLayout(this);
        hotContent.addView(flowLayout);
        return flowLayout;
    }

    /**
     * Only sort_num values 1 to 4 get heading text. Any other value still adds an empty heading
     * with the same 30dp top margin.
     */
    private void addItemTitle(int id) {
        TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.base_color_text));
        tv.setTextSize(18);
        switch (id) {
            case 1:
                tv.setText("景区");
                break;
            case 2:
                tv.setText("景点");
                break;
            case 3:
                tv.setText("公共设施");
                break;
            case 4:
                tv.setText("推荐路线");
                break;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建一个布局参数对象
        lp.setMargins(0, DensityUtil.dip2px(30), 0, 0);
        hotContent.addView(tv, lp);
    }

    /**
     * Uses the adapter's current list, so the position maps to the spot shown in the row that was
     * tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Spot item = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("spot", item.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

}
