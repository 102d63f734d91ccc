package in.nk.app.payto.Fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts list. filter() narrows the very list it was given, so a caller that reads that list
 * by position gets the row shown there.
 */
public class SelectUserAdapter extends BaseAdapter {
    List<SelectUser> selectUsers;
    ArrayList<SelectUser> allUsers;
    Context context;

    public SelectUserAdapter(List<SelectUser> selectUsers, Context context) {
        this.selectUsers = selectUsers;
        this.allUsers = new ArrayList<>(selectUsers);
        this.context = context;
    }

    @Override
    public int getCount() {
        return selectUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return selectUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(context, android.R.layout.simple_list_item_2, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(selectUsers.get(position).getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(selectUsers.get(position).getPhone());
        return view;
    }

    /**
     * Keeps the contacts whose name holds text, case-insensitively; an empty text brings all back.
     */
    public void filter(String text) {
        String query = text.toLowerCase();
        selectUsers.clear();
        for (SelectUser user : allUsers) {
            if (user.getName().toLowerCase().contains(query)) {
                selectUsers.add(user);
            }
        }
        notifyDataSetChanged();
    }
}
