/*
 * Searches year positions by keyword and shows hot searches while the input is empty. initData
 * binds the views and a list adapter that fills each row with a title, a description and a cover
 * image. initView wires the text watcher and row clicks, and initListener asks the presenter for
 * hot searches, which come back through updateHot. Each text change stores the trimmed keyword
 * and, when it is not empty, calls the presenter's search; the results come back through
 * updateSearch. Tapping a hot tag or a result row opens the info screen for that position and
 * closes this one.
 */
package com.garsarel.chinatown.ui.search.year;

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

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.bean.YearPos;
import com.garsarel.chinatown.bean.YearSearchHot;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.ui.search.year.YearSearchContract.YearSearchPresenter;
import com.garsarel.chinatown.ui.search.year.YearSearchContract.YearSearchView;
import com.garsarel.chinatown.ui.widget.FlowLayout;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.ui.year.info.YearPosInfoActivity;
import com.garsarel.chinatown.util.DensityUtil;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class YearSearchActivity extends BaseActivity implements YearSearchView {
    private FlowLayout hotFlow;
    private CommonAdapter<YearPos> searchAdapter;
    private EditText searchEdit;
    private View clearView;
    /**
     * Trimmed text of the search box, set on each text change and null until the first one;
     * updateSearch reads it to drop results once the input has been cleared.
     */
    private String keyword;
    private View noResultView;
    private LinearLayout hotLayout;
    private ListView searchList;
    /**
     * One listener is shared by every hot tag. Each tag carries its YearPos as its view tag, set
     * in createHotTag, so a view without one does nothing.
     */
    private View.OnClickListener hotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object obj = view.getTag();
            if(obj != null && obj instanceof YearPos){
                YearPos pos = (YearPos) obj;
                openPosInfo(pos);
            }
        }
    };
    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startYearSearchActivity(Context context){
        context.startActivity(new Intent(context,YearSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_search;
    }

    /**
     * Returns the concrete presenter; the inherited presenter field is cast back to
     * YearSearchPresenter wherever search or hot-search loading is called.
     */
    protected YearSearchPresenter initPresenter() {
        return new YearSearchPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // leave room for the status bar on Lollipop and above
        if (android.os.Build.VERSION.SDK_INT >= 21){
            View content = findViewById(R.id.content);
            content.setPadding(0, TitleBar.getStatusBarHeight(),0,0);
        }
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearView = findViewById(R.id.search_clear);
        noResultView = findViewById(R.id.no_search_result);
        searchList = (ListView) findViewById(R.id.search_list);
        // The adapter is assigned to searchAdapter inline, so updateSearch can replace its data
        // and the item click handler can read rows back by position.
        searchList.setAdapter(searchAdapter = new CommonAdapter<YearPos>(this,R.layout.item_list) {
            @Override
            protected void convert(ViewHolder holder, YearPos yearPos, int position) {
                bindYearPos(holder,yearPos,position);
            }

            protected void bindYearPos(ViewHolder holder,YearPos yearPos,int position){
                holder.setText(R.id.year_pos_title,yearPos.getTitle());
                holder.setText(R.id.year_pos_desc,yearPos.getDescription());
                // cover: image material (category 2) or video cover (category 1) of the first item
                String bg = "";
                // getData is a list of lists, and only the first material of the first inner list
                // decides the cover. A null or empty list at either level leaves bg empty. For
                // example, a first material with category 1 uses its video cover, not its
                // material.
                List<List<YearMaterial>> data = yearPos.getData();
                if(data != null && data.size()>0){
                    List<YearMaterial> yearMaterial = data.get(0);
                    if(yearMaterial != null && yearMaterial.size()>0){
                        YearMaterial mt = yearMaterial.get(0);
                        if(mt != null ){
                            if(mt.getCategory() == 2){
                                bg = mt.getMaterial();
                            }else if(mt.getCategory() == 1){
                                bg = mt.getVedio_cover();
                            }
                        }
                    }
                }
                // bg is passed together with the 16:9 default image resource, whether or not a
                // cover was found.
                ImageLoader.loadImage(YearSearchActivity.this,bg, R.mipmap.img_default_16_9, (ImageView) holder.getView(R.id.year_pos_image));
            }
        });
        hotFlow = (FlowLayout) findViewById(R.id.search_hot);
        hotLayout = (LinearLayout) findViewById(R.id.search_hot_layout);
    }

    @Override
    protected void initView() {
        // The activity is the listener for both views, and clicks reach onViewClicked, which
        // switches on the view id.
        clearView.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming makes an input of only spaces count as empty: "  " restores the hot
                // list instead of searching.
                keyword = charSequence.toString().trim();
                if(keyword.isEmpty()){
                    clearView.setVisibility(View.INVISIBLE);
                    hotLayout.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                }else{
                    // The no-result view and the list are left as they are here; updateSearch sets
                    // them once the presenter answers.
                    clearView.setVisibility(View.VISIBLE);
                    hotLayout.setVisibility(View.GONE);
                    ((YearSearchPresenter) presenter).search(keyword);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current data, which is the last list passed
                // to updateSearch.
                YearPos item = (YearPos) searchAdapter.getItem(position);
                openPosInfo(item);
            }
        });
    }

    /**
     * Opens the info screen by the position's id and finishes this activity, so going back from
     * there skips the search screen.
     */
    private void openPosInfo(YearPos item){
        YearPosInfoActivity.startYearPosInfoActivity(this,item.getId());
        finish();
    }
    /**
     * Requests hot searches once during setup; the list arrives in updateHot.
     */
    @Override
    protected void initListener() {
        ((YearSearchPresenter) presenter).loadHotSearch();
    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId){
            case R.id.close:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires onTextChanged with an empty keyword, which hides the
                // results and shows the hot list again.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void updateHot(List<YearSearchHot> searchHots) {
        // Old tags are removed first, so repeated calls replace the tags rather than add to them;
        // a null or empty list leaves the flow empty.
        hotFlow.removeAllViews();
        if(searchHots != null && searchHots.size() >0 ){
            for (YearSearchHot hot : searchHots){
                YearPos activity_shows = hot.getActivity_shows();
                // Entries without an activity_shows position get no tag.
                if(activity_shows != null){
                    View tag = createHotTag(activity_shows);
                    tag.setOnClickListener(hotClickListener);
                    hotFlow.addView(tag);
                }
            }
        }
    }

    private View createHotTag(YearPos pos){
        TextView tag = new TextView(this);
        tag.setTextSize(14);
        tag.setTextColor(0xff999999);
        // Padding is 12 dp on the sides and 3 dp above and below, converted to pixels; text size
        // 14 is in sp, the TextView default unit.
        tag.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(3),DensityUtil.dp2px(12),DensityUtil.dp2px(3));
        tag.setBackground(getResources().getDrawable(R.drawable.item_search_hot_bg));
        tag.setText(pos.getTitle());
        // hotClickListener reads this stored position back when the tag is tapped.
        tag.setTag(pos);
        return tag;
    }
    @Override
    public void updateSearch(List<YearPos> datas) {
        // results arriving after the input was cleared are ignored
        if(keyword.isEmpty()) return;
        // A null or empty result shows the no-result view and hides the list without clearing the
        // adapter's earlier data.
        if( datas == null  || datas.size() == 0){
            noResultView.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        }else{
            noResultView.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
            searchAdapter.setData(datas);
        }
    }
}
