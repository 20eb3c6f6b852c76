/*
 * Supplies a PagerAdapter whose pages are AudioPlayer views, one for each YearMaterial in the list
 * given to the constructor. The pager calls instantiateItem to build, attach and fill a new
 * player, and destroyItem to remove it again. setPrimaryItem records the page in focus so callers
 * can reach it through getCurrentView.
 */
package com.garsarel.chinatown.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.ui.widget.AudioPlayer;

import java.util.List;

public class MaterialAdapter extends PagerAdapter
{
	private List<YearMaterial> materials;
	private Context context;
	/**
	 * Null until the pager first calls setPrimaryItem, so getCurrentView can return null before
	 * then.
	 */
	private AudioPlayer currentView;

	public MaterialAdapter( Context context, List<YearMaterial> materials )
	{
		this.context = context;
		this.materials = materials;
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		return createPage( container, position );
	}

	@Override
	public int getCount()
	{
		return this.materials.size();
	}

	@Override
	public boolean isViewFromObject( View view, Object o )
	{
		// Identity comparison works because createPage returns the added view itself as the page
		// key.
		return view == o;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object )
	{
		container.removeView( ( View ) object );
	}

	public View createPage( ViewGroup container, int position )
	{
		YearMaterial material = this.materials.get( position );
		AudioPlayer audioView = new AudioPlayer( this.context );
		container.addView( audioView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
		audioView.setYearMaterial( material );
		return audioView;
	}

	@Override
	public void setPrimaryItem( ViewGroup container, int position, Object object )
	{
		super.setPrimaryItem( container, position, object );
		this.currentView = ( AudioPlayer ) object;
	}

	public AudioPlayer getCurrentView()
	{
		return currentView;
	}
}
