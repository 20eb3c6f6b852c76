/*
 * Supplies the fragments and tab titles for a pager of three or two pages, chosen by the saved
 * language. The constructor first sets up three titles and three fragments. An empty or Chinese
 * language setting replaces both with two pages, and an English setting also uses two pages but
 * gives the second one the project title. getCount follows the titles array, so the fragments
 * array must be at least as long.
 */
package com.jalnenia.dar.wwzar.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.ui.fragment.HotFragment;
import com.jalnenia.dar.wwzar.ui.fragment.NewFragment;
import com.jalnenia.dar.wwzar.ui.fragment.RecFragment;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * This array is created at field declaration, so three fragments are built even when the
     * constructor replaces it with two.
     */
    private Fragment fragments[] = new Fragment[]{
            new RecFragment(),
            new HotFragment(),
            new NewFragment()
    };
    private String tabTitles[] ;
    private Context context;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabTitles = new String[]{
                context.getString(R.string.recommend),
                context.getString(R.string.hot),
                context.getString(R.string.newest)
        };

        String language = SharedPreferenceUtil.getInstance().getString("Language");
        // The check uses contains rather than equals, so values such as zh-CN match, and an empty
        // setting also takes the Chinese branch. Any other language keeps the three-page setup.
        if (StringUtil.isEmpty(language) || language.contains("zh")) {
            tabTitles = new String[]{
                context.getString(R.string.recommend),
                context.getString(R.string.hot)};
            fragments = new Fragment[]{
                new RecFragment(),
                new HotFragment()};
        } else if (language.contains("en")) {
            tabTitles = new String[]{
                    context.getString(R.string.recommend),
                    context.getString(R.string.project)};
            fragments = new Fragment[]{
                    new RecFragment(),
                    new HotFragment()};
        }


    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance every time; FragmentPagerAdapter calls this only when it has
        // no fragment yet for that position.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
