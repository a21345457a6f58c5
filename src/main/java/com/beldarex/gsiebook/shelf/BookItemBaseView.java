/*
 * Base view for one book on the shelf: a RelativeLayout that a subclass fills by calling
 * loadLayout with its own layout, which binds the child views into the protected fields. After
 * that, setChecked and setCheckDelImgVisible toggle the selection and delete marks, and the
 * getters hand the bound views to callers. filePath, albumName, isAlbum and haveZeroPage are
 * public fields this class stores but never reads.
 */
package com.beldarex.gsiebook.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldarex.gsiebook.R;

public class BookItemBaseView extends RelativeLayout
{
	public String filePath = null;

	/**
	 * Neither constructor inflates anything; every bound view field stays null until a subclass
	 * calls loadLayout.
	 */
	public BookItemBaseView(Context context)
	{
		super(context);
	}

	public BookItemBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	final public ImageView getCover()
	{
		return cover;
	}

	public int isAlbum = 0;
	public int haveZeroPage = 0;

	protected ImageView cover = null;//표지
	protected TextView title = null;//제목
	protected TextView category = null;//카테고리 목록중 첫번째만 표시한다.
	protected ImageView checkImg = null;//선택 표시이미지
	protected ImageView checkDelImg = null;//선택 표시이미지 삭제
	protected ImageView tag = null;
	protected ImageView kind = null;//도서 종류

	public boolean checked = false;
	public String albumName = null;

	/**
	 * The layout must contain a view with id checkImg, because it is hidden at once; any other id
	 * the layout lacks just leaves its field null, since findViewById returns null for it.
	 */
	protected void loadLayout(Context context, int layoutId)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutId, this);

		this.cover = (ImageView) v.findViewById(R.id.cover);
		this.title = (TextView) v.findViewById(R.id.title);
		this.checkImg = (ImageView) v.findViewById(R.id.checkImg);
		this.checkDelImg = (ImageView) v.findViewById(R.id.checkDelImg);
		this.category = (TextView) v.findViewById(R.id.category);
		this.tag = (ImageView) v.findViewById(R.id.tag);
		this.kind = (ImageView) v.findViewById(R.id.kind);

		this.setLongClickable(false);
		this.setClickable(false);


		this.checked = false;
		this.checkImg.setVisibility(View.GONE);
	}



	final public void setChecked(boolean check)
	{
		this.checked = check;
		if (check)
		{
			this.checkImg.setVisibility(View.VISIBLE);

		}
		else
		{
			this.checkImg.setVisibility(View.GONE);
		}
	}

	final public TextView getTitle()
	{
		return title;
	}

	final public void setCheckDelImgVisible(boolean toggle)
	{
		if (toggle)
		{
			this.checkDelImg.setVisibility(View.VISIBLE);
		}
		else
		{
			this.checkDelImg.setVisibility(View.GONE);
		}
	}

	final public TextView getCategory()
	{
		return category;
	}

	final public ImageView getKind()
	{
		return kind;
	}
}
