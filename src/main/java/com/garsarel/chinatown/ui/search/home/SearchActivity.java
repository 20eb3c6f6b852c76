/*
 * Lets the user pick a spot or a facility type and hands the pick back to the caller as an
 * activity result. While the text field is empty, the screen shows fixed facility-type tags plus
 * hot keywords loaded by the presenter and grouped under category titles. Typing sends the trimmed
 * keyword to the presenter, and the results fill a list with the matched text highlighted. The
 * keyword field is shared state: onTextChanged writes it, and updateSearch and highlightKeyword
 * read it. Every pick sets RESULT_OK and finishes, carrying a "spot" id or a "facilityType" extra.
 */
package com.garsarel.chinatown.ui.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.BaseListAdapter;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.FacilityType;
import com.garsarel.chinatown.bean.Search;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.search.home.contract.SearchPresenter;
import com.garsarel.chinatown.ui.search.home.contract.SearchView;
import com.garsarel.chinatown.ui.widget.FlowLayout;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView {
    /**
     * Fixed list of eight facility types with codes 0 through 7; it is static, so every instance
     * shares it, and attachPresenter turns each entry into a tag.
     */
    private static final List<FacilityType> facilityTypes = new ArrayList<FacilityType> () {{
        add(new FacilityType(0));
        add(new FacilityType(1));
        add(new FacilityType(2));
        add(new FacilityType(3));
        add(new FacilityType(4));
        add(new FacilityType(5));
        add(new FacilityType(6));
        add(new FacilityType(7));
    }};

    private View clearButton;
    private EditText searchEdit;
    private View noResultView;
    private LinearLayout hotLayout;
    private ListView searchList;
    private LinearLayout hotContent;
    private FlowLayout hotServiceLayout;

    /**
     * Trimmed current text of searchEdit, rewritten on every text change; null until the first
     * change.
     */
    private String keyword;

    private BaseListAdapter<Spot> adapter;


    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    protected SearchPresenter initPresenter() {
        return new SearchPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the whole content is pushed down by the status bar height.
            findViewById(R.id.content).setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }

        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.search_clear);
        noResultView = findViewById(R.id.no_search_result);
        searchList = (ListView) findViewById(R.id.search_list);
        // Rows bind each Spot's name through highlightKeyword, so the highlight uses whatever
        // keyword is current when a row is bound.
        searchList.setAdapter(this.adapter = new BaseListAdapter<Spot>(SearchActivity.this, R.layout.item_search) {
            @Override
            protected void convert(ViewHolder viewHolder, Spot item, int position) {
                bindSpot(viewHolder, item, position);
            }

            protected void bindSpot(ViewHolder holder, Spot spot, int position) {
                ((TextView) holder.getView(R.id.name)).setText(highlightKeyword(spot.getName()));
            }
        });

        hotServiceLayout = (FlowLayout) findViewById(R.id.search_hot_service);
        this.hotLayout = (LinearLayout) findViewById(R.id.search_hot_layout);
        this.hotContent = (LinearLayout) findViewById(R.id.search_hot_content);
    }

    /**
     * Matches without regard to case by uppercasing both strings, and colors only the first match.
     * Example: source "West Gate" with keyword "gate" gives indexOf 5 and end 9, so characters 5
     * to 9 get the theme color. A null keyword or no match returns the text unstyled.
     */
    private SpannableStringBuilder highlightKeyword(String source) {
        SpannableStringBuilder name = new SpannableStringBuilder(source);
        if (keyword != null) {
            int start = source.toUpperCase().indexOf(keyword.toUpperCase());
            if (start != -1) {
                int end = start + keyword.length();
                name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SearchActivity.this, R.color.colorTheme)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return name;
    }

    @Override
    protected void initView() {
        clearButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.log(SearchActivity.class.getSimpleName(), "onTextChanged() = " + charSequence.toString());
                keyword = charSequence.toString().trim();
                // Text made only of spaces trims to empty and counts as cleared: the hot view
                // comes back and the result views are hidden without any search.
                if (keyword.isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                    hotLayout.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                } else {
                    // Every non-empty change starts a new search; its results arrive in
                    // updateSearch.
                    clearButton.setVisibility(View.VISIBLE);
                    hotLayout.setVisibility(View.GONE);
                    ((SearchPresenter)presenter).search(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchList.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        // Facility tags are added here; hot keywords arrive later through updateHot. The string is
        // passed to loadHot exactly as written.
        attachPresenter();
        ((SearchPresenter)presenter).loadHot("3,2");
    }

    private void attachPresenter() {
        // Each facility tag shares tagClickListener, which reads the FacilityType back from the
        // view's tag.
        for (FacilityType facilityType : facilityTypes) {
            View view = createFacilityView(facilityType);
            view.setOnClickListener(tagClickListener);
            hotServiceLayout.addView(view);
        }
    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.close:
                finish();
                break;
            case R.id.search_clear:
                // Setting empty text fires onTextChanged, which resets the screen to the hot view.
                searchEdit.setText("");
                break;
        }
    }

    /**
     * update hot search keyword
     */
    @Override
    public void updateHot(List<Search> hotList) {
        // Cleared first, so a repeated call replaces the hot list instead of appending to it.
        hotContent.removeAllViews();
        if (hotList != null && hotList.size() != 0) {
            FlowLayout layout = null;
            // Entries are grouped by runs of equal sort_num, so the list is expected to be sorted.
            // Sorts [2, 2, 3] give a title and FlowLayout for 2 holding two tags, then a title and
            // layout for 3 holding one. A value that reappears later starts another title. Index 0
            // always opens a layout, so layout is set before the first addView.
            for (int i = 0; i < hotList.size(); i++) {
                Search search = hotList.get(i);
                // search hot category
                if (i == 0 || hotList.get(i - 1).getSort_num() != search.getSort_num()) {
                    addSortTitle(search.getSort_num());
                    layout = createHotLayout();
                }
                // search hot tag
                View v = createHotTagView(search);
                v.setOnClickListener(tagClickListener);
                layout.addView(v);
            }
        }
    }

    /**
     * update search result
     */
    @Override
    public void updateSearch(List<Spot> results) {
        // Results that arrive after the field was cleared are dropped, because the empty state
        // already shows the hot view.
        if (keyword.isEmpty()) {
            return;
        }
        if (results == null || results.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
            // Replaces the list's rows with the new results.
            adapter.setData(results);
        }
    }

    /**
     * Both kinds of tag close the screen. A Search tag returns its object id under "spot", and a
     * FacilityType tag returns the type itself under "facilityType". Views with no tag are
     * ignored.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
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
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };


    /**
     * Hot keyword tag; the Search itself is stored as the view's tag for tagClickListener.
     */
    private View createHotTagView(Search tag) {
        TextView tv = new TextView(this);
        tv.setTextColor(0xff999999);
        tv.setPadding(DensityUtil.dpToPx(12), DensityUtil.dpToPx(3), DensityUtil.dpToPx(12), DensityUtil.dpToPx(3));
        tv.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        tv.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        tv.setText(tag.getName());
        tv.setTag(tag);
        return tv;
    }

    /**
     * Unlike hot tags, the text comes from a string resource and the size is fixed at 14.
     */
    private View createFacilityView(FacilityType facilityType) {
        TextView tv = new TextView(this);
        tv.setTextSize(14);
        tv.setTextColor(0xff999999);
        tv.setPadding(DensityUtil.dpToPx(12), DensityUtil.dpToPx(3), DensityUtil.dpToPx(12), DensityUtil.dpToPx(3));
        tv.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        tv.setText(facilityType.getNameRes());
        tv.setTag(facilityType);
        return tv;
    }

    /**
     * Adds the new FlowLayout to hotContent at once, so it sits right after the title that
     * addSortTitle just added.
     */
    private FlowLayout createHotLayout() {
        FlowLayout layout = new FlowLayout(this);
        hotContent.addView(layout);
        return layout;
    }


    /**
     * Sort values outside 1 to 4 leave the title blank, but it is still added with its 30 dp top
     * margin.
     */
    private void addSortTitle(int sort) {
        TextView title = new TextView(this);
        title.setTextColor(getResources().getColor(R.color.base_color_text));
        title.setTextSize(18);
        switch (sort) {
            case 1:
                title.setText("景区");
                break;
            case 2:
                title.setText("景点");
                break;
            case 3:
                title.setText("公共设施");
                break;
            case 4:
                title.setText("推荐路线");
                break;
        }

        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.setMargins(0, DensityUtil.dpToPx(30), 0, 0);

        hotContent.addView(title, lpTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returns the spot's id under the same "spot" key as a hot Search tag, so the caller
        // handles both picks the same way.
        Spot item = adapter.getItem(i);
        Intent intent = new Intent();
        intent.putExtra("spot", item.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
