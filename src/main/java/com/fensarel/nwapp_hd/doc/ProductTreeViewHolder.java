/*
 * Builds the row view for each node of the product tree. The icon shows only for nodes that have
 * children, and the name is indented in steps of 10 dp per tree level.
 */
package com.fensarel.nwapp_hd.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.unnamed.b.atv.model.TreeNode;

public class ProductTreeViewHolder extends TreeNode.BaseNodeViewHolder<ProductCategory> {
    public ProductTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, ProductCategory value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_product_tree, null, false);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setVisibility(node.isLeaf() ? View.GONE : View.VISIBLE);
        TextView nameView = view.findViewById(R.id.tv_name);
        int padding = DisplayUtil.dip2px(context, 10.0F);
        // The indent is 10 dp converted to pixels, multiplied by the level, so a node at level 2
        // starts 20 dp in.
        nameView.setPadding(padding * node.getLevel(), 0, 0, 0);
        nameView.setText(value.getName());
        return view;
    }
}
