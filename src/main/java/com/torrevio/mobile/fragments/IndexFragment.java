/*
 * Lists every element from the data source in sort-field order, with an uppercase first-letter
 * header inserted before each new letter and a section indexer for fast scrolling. Headers and
 * elements share one list, told apart by type, and only element rows are enabled. Tapping an
 * element builds a session holding just that id and starts the SHOW_DATA action with it.
 * Subclasses may change the sort field, the label field or turn sections off.
 */
package com.torrevio.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexFragment extends BaseListFragment {

  private IndexAdapter indexAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The list view from the base class is placed inside the index_fragment container layout.
    View listView = super.onCreateView(inflater, container, savedInstanceState);
    View wrapper = inflater.inflate(R.layout.index_fragment, container, false);
    ViewGroup indexContainer = (ViewGroup) wrapper.findViewById(R.id.index_fragment_container);
    indexContainer.addView(listView);
    return wrapper;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    indexAdapter = new IndexAdapter();
    setListAdapter(indexAdapter);
    // Fast scroll needs the sections, so it follows isSectionsEnabled.
    getListView().setFastScrollEnabled(isSectionsEnabled());
    getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gap_tiny));
    getListView().setDivider(getResources().getDrawable(android.R.color.transparent));
    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are disabled through isEnabled, so only Element rows reach this listener.
        Element element = (Element) indexAdapter.getItem(position);
        // The session holds a single id, the tapped element's ID field.
        SessionData sessionData = getCoreApp().createSessionData(new int[]{element.getInt(CommonFields.ID)});
        startActivity(Utils.createIntent(getActivity(), Action.SHOW_DATA, "data", sessionData));				
      }
    });
  }

  protected CoreField getSortField() {
    return CommonFields.NAME;
  }

  protected CoreField getLabelField() {
    return CommonFields.NAME;
  }

  protected String getLabel(Element element) {
    return element.getString(getLabelField());
  }

  protected boolean isSectionsEnabled() {
    return true;
  }

  private final class IndexAdapter extends BaseAdapter implements SectionIndexer {

    private static final int	ELEMENT_VIEW	= 0, SECTION_VIEW = 1;

    DataSource dataSource;

    /**
     * Mixed list: a String for each header and an Element for each row, in the iterator's order.
     */
    ArrayList<Object> data;

    /**
     * Header labels in the order they appear in data, so a section number indexes this list.
     */
    ArrayList<String> sections;

    private IndexAdapter() {
      dataSource = getCoreApp().getDataSource();
      data = new ArrayList<Object>();
      sections = new ArrayList<String>();
      Iterator<Element> elements = dataSource.getElements(getSortField());
      String section = null;
      String sectionName;
      while (elements.hasNext()) {
        Element element = elements.next();
        if (isSectionsEnabled()) {
          // Needs a non-empty sort value, since charAt(0) throws on an empty string.
          sectionName = String.valueOf(element.getString(getSortField()).charAt(0)).toUpperCase();
          // A header is added only when the letter changes, so grouping relies on sorted input;
          // e.g. Apple, avocado, Banana gives A, Apple, avocado, B, Banana.
          if (!sectionName.equals(section)) {
            data.add(sectionName);
            sections.add(sectionName);
            section = sectionName;
          }					
        }
        data.add(element);
      }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Element element;
      TextView textView;
      switch (getItemViewType(position)) {
        case ELEMENT_VIEW:
          if (convertView == null) {
            // simple_list_item_1 has a TextView as its root, which the cast below relies on.
            convertView = getLayoutInflater(null).inflate(android.R.layout.simple_list_item_1, parent, false);
          }
          element = (Element) getItem(position);
          textView = (TextView) convertView;
          textView.setText(getLabel(element));
          break;
        case SECTION_VIEW:
          if (convertView == null) {
            convertView = getLayoutInflater(null).inflate(R.layout.index_section_item, parent, false);
          }
          ((TextView) convertView).setText(getItem(position).toString());
          break;
      }
      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public Object getItem(int position) {
      return data.get(position);
    }

    @Override
    public int getCount() {
      return data.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Anything that is not an Element is a header String.
      return getItem(position) instanceof Element ? ELEMENT_VIEW : SECTION_VIEW;
    }

    @Override
    public int getViewTypeCount() {
      return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

    @Override
    public boolean isEnabled(int position) {
      return getItemViewType(position) == ELEMENT_VIEW;
    }

    @Override
    public Object[] getSections() {
      return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
      // Finds the header string in data; if absent, indexOf returns -1 and the position is clamped
      // to 0.
      int position = data.indexOf(sections.get(section));
      if (position >= data.size()) {
        position = data.size()-1;
      } else if (position < 0) {
        position = 0;
      }
      return position;
    }

    @Override
    public int getSectionForPosition(int position) {
      // Walks back to the nearest header at or before the position, which exists whenever sections
      // are on, because the first item is then a header.
      while (getItemViewType(position) != SECTION_VIEW) {
        position--;
      }
      return sections.indexOf(data.get(position));
    }

  }
}
