/*
 * Feeds a list of search results to an Android list view, one row per result, with an optional
 * extra "find more" row after the last result. Each row is inflated once and reused through a
 * ResultViewHolder kept in the view's tag. Each bind hides the checkable text and fills the plain
 * text view with either the result's text or the find-more label.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.lib.FindResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class FindResultAdapter extends BaseAdapter {
  /**
   * The context is held weakly, so the adapter alone does not keep it reachable.
   */
  private WeakReference contextRef = null;
  private LayoutInflater inflater = null;
  private ArrayList mList = null;
  /**
   * When this is true, getCount adds one row: with 3 results the count is 4, and position 3 shows
   * the find-more label.
   */
  public boolean showFindMore = false;

  public FindResultAdapter( Context context , ArrayList list ) {
    super();
  
    contextRef = new WeakReference(context );
    inflater = LayoutInflater.from( context );
    mList = list;  
  }

  @Override
  public int getCount() {
    // A null list gives zero rows, even when showFindMore is set.
    return ( mList != null )?(showFindMore?(mList.size()+1):mList.size()):0;
  }
  
  @Override
  public Object getItem(int index) {
    // The "find more" row past the last result has no item.
    return ( mList != null && index < mList.size() )?mList.get(index):null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View currentView = convertView;      
    ResultViewHolder holder=null;
 
    if ( convertView == null ){
      // A new row is inflated only when the list view has none to recycle.
      currentView = inflater.inflate( R.layout.gsi_ditem_row, null);
      holder = new ResultViewHolder( this );

      holder.textView = (TextView) currentView.findViewById(R.id.text);
      holder.checkedTextView = (CheckedTextView) currentView.findViewById(android.R.id.text1);
      currentView.setTag(holder);
    } else {
      holder = (ResultViewHolder) convertView.getTag();
    }

    holder.checkedTextView.setVisibility(View.GONE);
    
    holder.textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
   
    // the row past the last result is the "find more" entry
    if ( position >= mList.size() )
      holder.textView.setText(R.string.GSI_FIND_MORE);
    else
      holder.textView.setText( ((FindResult)mList.get( position )).getText( (Context)contextRef.get() ) );

    return (currentView);
  }

  
}
