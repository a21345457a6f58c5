/*
 * Book item view for the detail layout: it inflates R.layout.detail_item into itself and binds the
 * shared cover, title, category, check and tag views plus five text fields for author, pages,
 * date, issuer and a user-defined value. The category view is then hidden, so a detail row never
 * shows it.
 */
package com.beldarex.gsiebook.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldarex.gsiebook.R;

public class BookDetailItemView extends BookItemBaseView
{
	protected TextView author = null;//저자
	protected TextView pages = null;//쪽수
	protected TextView date = null;//출판일
	protected TextView issuer = null;//발행처
	protected TextView userDef = null;//사용자 정의	

	public BookDetailItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadLayout(context, R.layout.detail_item);
	}

	/**
	 * Replaces the base inflation instead of calling it, so the kind view is not bound here and
	 * stays null; being final, no subclass can change this binding.
	 */
	@Override
	protected final void loadLayout(Context context, int layoutId)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutId, this);
		this.cover = (ImageView) v.findViewById(R.id.cover);
		this.title = (TextView) v.findViewById(R.id.title);
		this.category = (TextView) v.findViewById(R.id.category);
		this.checkImg = (ImageView) v.findViewById(R.id.checkImg);
		this.checkDelImg = (ImageView) v.findViewById(R.id.checkDelImg);
		this.tag = (ImageView) v.findViewById(R.id.tag);
		// setChecked(false) dereferences checkImg, so it must come after checkImg is bound above.
		this.setClickable(false);
		this.setChecked(false);
		this.author = (TextView) v.findViewById(R.id.author);
		this.pages = (TextView) v.findViewById(R.id.pages);
		this.date = (TextView) v.findViewById(R.id.date);
		this.issuer = (TextView) v.findViewById(R.id.issuer);
		this.userDef = (TextView) v.findViewById(R.id.user_def);
		category.setVisibility(View.GONE);
	}

}
