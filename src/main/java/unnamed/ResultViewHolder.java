/*
 * Caches one find-result row's two text views, so a reused row is rebound without looking them up
 * again.
 */
package unnamed;

import android.widget.CheckedTextView;
import android.widget.TextView;

public final class ResultViewHolder {
   TextView textView;
   public CheckedTextView checkedTextView;
   final FindResultAdapter adapter;
   
   public ResultViewHolder( FindResultAdapter adapter ){
     this.adapter = adapter;
   }
}
