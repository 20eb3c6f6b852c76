/*
 * Models a notice item whose type string selects a display name, an icon and the source of its
 * text. Three type keys are recognised. getContent takes the title of the attached YearPos for
 * show and activity notices, and the content of the attached SystemNotice for system notices.
 */
package com.garsarel.chinatown.bean;

import com.garsarel.chinatown.R;

import java.util.HashMap;
import java.util.Map;

public class PublicNotice
{
	public static final String TYPE_SYSTEM = "notice";
	public static final String TYPE_PERFORMANCE = "show";
	public static final String TYPE_EVENT = "activity";

	private static final Map<String, String> TYPE_NAME = new HashMap<String, String>()
	{
		{
			this.put( TYPE_SYSTEM, "系统公告" );
			this.put( TYPE_PERFORMANCE, "演出安排" );
			this.put( TYPE_EVENT, "活动通知" );
		}
	};

	private static final Map<String, Integer> TYPE_ICON = new HashMap<String, Integer>()
	{
		{
			this.put( TYPE_SYSTEM, R.mipmap.notice_type_system );
			this.put( TYPE_PERFORMANCE, R.mipmap.notice_type_performance );
			this.put( TYPE_EVENT, R.mipmap.notice_type_event );
		}
	};

	private int id;
	private String type;
	private String create_time;
	private String update_time;
	private SystemNotice notice;
	private YearPos active_show;

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public String getTypeName()
	{
		// Unknown or null types give an empty string instead of a name.
		return TYPE_NAME.get( type ) != null ? TYPE_NAME.get( type ) : "";
	}

	public Integer getTypeIcon()
	{
		// Unknown or null types give -1 instead of a resource id.
		return TYPE_ICON.get( type ) != null ? TYPE_ICON.get( type ) : -1;
	}

	public int getId()
	{
		return id;
	}

	public void setId( int id )
	{
		this.id = id;
	}

	public String getCreate_time()
	{
		// Null timestamps are returned as empty strings.
		if( create_time == null ) return "";
		return create_time;
	}

	public void setCreate_time( String create_time )
	{
		this.create_time = create_time;
	}

	public String getUpdate_time()
	{
		if( update_time == null ) return "";
		return update_time;
	}

	public void setUpdate_time( String update_time )
	{
		this.update_time = update_time;
	}

	public YearPos getActive_show()
	{
		return active_show;
	}

	public void setActive_show( YearPos active_show )
	{
		this.active_show = active_show;
	}

	public SystemNotice getNotice()
	{
		return notice;
	}

	public void setNotice( SystemNotice notice )
	{
		this.notice = notice;
	}

	public String getContent()
	{
		String content = "";
		// Switching on a String needs type to be non-null, or the switch throws a
		// NullPointerException; an unrecognised type or a missing attached object leaves content
		// as the empty string.
		switch( type )
		{
			case TYPE_EVENT:
			case TYPE_PERFORMANCE:
				YearPos yearPos = getActive_show();
				if( yearPos != null ) content = yearPos.getTitle();
				break;
			case TYPE_SYSTEM:
				SystemNotice notice = getNotice();
				if( notice != null ) content = notice.getContent();
				break;
		}
		return content;
	}
}
