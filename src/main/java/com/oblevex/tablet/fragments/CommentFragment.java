/*
 * Shows the comment thread for the current detailed item in a web view, each time connectivity is
 * reported as connected. A raw HTML template is loaded and three placeholders are replaced: the
 * configured short name, the escaped item title and the item id. The page is then loaded with a
 * base URL of the mobile URL plus the item id. Nothing is loaded when the model has no item, and
 * the orientation, creation and offline callbacks do nothing.
 */
package com.oblevex.tablet.fragments;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.ui.components.KvWebView;
import com.oblevex.ui.utils.AndroidUtil;

import java.util.Locale;

public class CommentFragment extends ConnectivityFragment {
	private static final String NAME = "disqus_short_name_value" ;
	private static final String TITLE = "disqus_title_value" ;
	private static final String IDENTIFIER = "disqus_identifier_value" ;
	
	public CommentFragment() {
		super(R.layout.comment_layout);
	}

	@Override
	protected void onLandscape() {
	}

	@Override
	protected void onPortrait() {
	}

	@Override
	protected void onCreate() {
	}

	@Override
	protected void onConnection() {
		ShareDataModel.Model<DetailedItem> _itemModel = getShareDataModel().getDetailedItemModel() ;
		if (_itemModel.hasItem()) {
			String _resource = AndroidUtil.readTextFromResource(getActivity(), R.raw.comment);
			_resource = _resource.replace(NAME, getCustomisation().config().getDisqusShortName());
			// The title goes inside a script string in the template, so it is escaped first.
			// String.valueOf turns a null title into "null".
			_resource = _resource.replace(TITLE, escapeScriptString(String.valueOf(_itemModel.getItem().getTitle())));
			_resource = _resource.replace(IDENTIFIER, String.valueOf(_itemModel.getItem().getId()));
			KvWebView _webview = (KvWebView) findViewById(R.id.comment_webview);
			_webview.addWebClient();
			_webview.loadDataWithBaseURL(getCustomisation().config().getMobileUrl()+_itemModel.getItem().getId(), _resource);
		}
			

	}

	private static String escapeScriptString(String aValue) {
		StringBuilder _builder = new StringBuilder(aValue.length());
		for (int i = 0; i < aValue.length(); i++) {
			char _char = aValue.charAt(i);
			if (_char == '\\' || _char == '\'' || _char == '"' || _char == '<' || _char == '>' || _char == '&'
					|| _char < 0x20 || _char == 0x2028 || _char == 0x2029)
				_builder.append(String.format(Locale.US, "\\u%04x", (int) _char));
			else
				_builder.append(_char);
		}
		return _builder.toString();
	}

	@Override
	protected void onNotConnected() {
	}
}
