/*
 * Base list adapter that shows a tree as a flat list with collapsible branches. The root is never
 * shown: it is always expanded, and row positions start at its first child. A row position becomes
 * a preorder index in the tree by walking only the expanded branches, and that index, minus one,
 * selects a slot in a node cache that is filled from root.getNodeAt on first use. Tapping a row
 * toggles its node, and subclasses override toggleNode to handle leaves.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Iterator;

public abstract class TreeListAdapter
extends BaseAdapter
implements
	View.OnCreateContextMenuListener,
	AdapterView.OnItemClickListener {
    public final HashSet expanded = new HashSet();
    public final ListView listView;
    public TreeNode root;
    public TreeNode nodes[];

    protected TreeListAdapter(ListView listview, TreeNode root) {
        listView = listview;
        this.root = root;
        // There is one cache slot per node except the root, which takes index 0 in findPosition.
        nodes = new TreeNode[root.subtreeSize()-1];
        expanded.add(root);
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
     }

    // Maps the i-th visible row under node to its index in the whole subtree.
    public final int findPosition(int i, TreeNode node) {
        if(i==0) {
            return 0;
        }
        // For example, take a root whose children are A, collapsed with three nodes in its
        // subtree, and then B. Asking for row 2 finds that A shows only one row, so i drops to 1
        // and pos rises to 4, and B then yields index 4, skipping A's hidden nodes.
        int pos = 1;
        for(Iterator itr = node.getChildren().iterator(); itr.hasNext();) {
            TreeNode n = (TreeNode)itr.next();
            int k = countVisible(n);
            if(k>i-1)
                return pos+findPosition(i-1, n);
            i -= k;
            pos += n.subtreeSize();
        }
        // Reached only when i is larger than the number of visible rows under node.
        throw new RuntimeException("That's impossible!!!");
    }

    /**
     * Returns false for leaves without changing anything, so an override can handle a leaf tap
     * itself.
     */
    protected boolean toggleNode(TreeNode node){
        if(!node.hasChildren())
            return false;
        if(node.hasChildren()) {
            if(expanded.contains(node))
                expanded.remove(node);
            else
                expanded.add(node);
            notifyDataSetChanged();
        }
        return true;
    }

    public final boolean areAllItemsEnabled() {
        return true;
    }
    
    /**
     * Counts the node itself plus the visible rows beneath it; a collapsed node counts as one.
     */
    public final int countVisible(TreeNode node){
        int k = 1;
        if(expanded.contains(node))
            for(Iterator itr = node.getChildren().iterator(); itr.hasNext();)
                k += countVisible((TreeNode)itr.next());
        return k;
    }

    /**
     * Leaves out the hidden root row.
     */
    public final int getCount() {
        return countVisible(root)-1;
    }

    public Object getItem(int position){
        TreeNode treenode = nodes[findPosition(position+1, root)-1];
        
        if(treenode==null)
            nodes[findPosition(position+1, root)-1] = treenode = root.getNodeAt(findPosition(position+1, root));
        
        return treenode;
    }

    /**
     * The id is the row's preorder index in the whole tree, so it stays the same for a given node
     * while the rows above it are unchanged.
     */
    public final long getItemId(int position) {
        return findPosition(position+1, root);
    }

    public final boolean isEnabled(int position) {
        return true;
    }

    public void onCreateContextMenu(
    		ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
    	
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        TreeNode node = nodes[findPosition(position+1, root)-1];
        
        if(node==null)
            nodes[findPosition(position+1, root)-1] = node = root.getNodeAt(findPosition(position+1, root));
        
        toggleNode(node);
    }

}
