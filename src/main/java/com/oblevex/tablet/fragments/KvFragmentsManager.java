/*
 * Wraps fragment transactions for an activity's fragment manager. The field fragment tracks the
 * last fragment shown through the Bundle and class-and-tag overloads of loadFragment; those
 * overloads hide the previously tracked fragment before showing a new one, and hideVisibleFragment
 * hides it. The other overloads add to the content view with a back-stack entry, reuse a tagged
 * fragment in a container, or replace a container's fragment, optionally clearing the back stack
 * first.
 */
package com.oblevex.tablet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

public class KvFragmentsManager {

	private Context context;
	private Fragment fragment;
	/**
	 * Only stored and returned here; no method in this class reads it.
	 */
	private boolean fragmentReloadable = false;

	public KvFragmentsManager(Context aContext) {
		context = aContext;
	}

	public void setFragmentReloadable(boolean aFragmentReloadable) {
		fragmentReloadable = aFragmentReloadable;
	}

	public boolean isFragmentReloadable() {
		return fragmentReloadable;
	}

	public void loadFragment(Activity aActivity, Fragment aFragment, boolean aClearStack) {
		if (aClearStack) {
			// Pops every back-stack entry, since a null name with the inclusive flag matches all
			// of them.
			aActivity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
		_transaction.add(android.R.id.content, aFragment);
		_transaction.addToBackStack(null);
		_transaction.commit();
	}

	public void loadFragment(Activity aActivity, Fragment aFragment, Bundle aBundle) {
		// The previous fragment is touched only when it is added and visible. A SearchFragment is
		// removed outright, and any other fragment is only hidden and keeps its state.
		if (fragment != null && !fragment.isHidden() && fragment.isAdded()) {
			FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
			if (fragment instanceof SearchFragment) {
				_transaction.remove(fragment);
			} else {
				_transaction.hide(fragment);
			}
			_transaction.commit();
		}
		fragment = aFragment;
		FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
		_transaction.add(android.R.id.content, aFragment);
		// Arguments are set before commit, while the transaction has not yet run.
		if (aBundle != null) {
			fragment.setArguments(aBundle);
		}
		_transaction.commit();
	}

	public void loadFragment(Activity aActivity, int aId, Class<?> aFragment, String aTag) {
		FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
		Fragment _fragment = aActivity.getFragmentManager().findFragmentByTag(aTag);
		// An existing fragment with this tag is left as it is, so the transaction commits with
		// nothing in it.
		if (_fragment == null) {
			_fragment = Fragment.instantiate(context, aFragment.getName(), null);
			_transaction.add(aId, _fragment, aTag);
		}
		_transaction.commit();
	}

	public void loadFragment(Activity aActivity, Class<?> aFragment, String aTag) {
		if (fragment != null && !fragment.isHidden() && fragment.isAdded()) {
			FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
			_transaction.hide(fragment);
			_transaction.commit();
		}
		FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
		// The tracked fragment becomes the one found by tag, or else a new instance added under
		// that tag. A found fragment is shown only after the three tab fragments are hidden.
		fragment = aActivity.getFragmentManager().findFragmentByTag(aTag);
		if (fragment == null) {
			fragment = Fragment.instantiate(context, aFragment.getName(), null);
			_transaction.add(android.R.id.content, fragment, aTag);

		} else {
			hideTabFragments(aActivity);
			_transaction.show(fragment);
		}

		_transaction.commit();
	}

	public void loadFragment(Activity aActivity, int aId, Fragment aFragment, boolean aAddToStack) {
		loadFragment(aActivity, aId, aFragment, aAddToStack, false);

	}

	public void loadFragment(Activity aActivity, int aId, Fragment aFragment, boolean aAddToStack, boolean aClearStack) {
		if (aClearStack) {
			aActivity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
		_transaction.replace(aId, aFragment);
		if (aAddToStack) {
			_transaction.addToBackStack(null);
		}
		_transaction.commit();

	}

	public void hideVisibleFragment(Activity aActivity) {
		if (fragment != null && !fragment.isHidden() && fragment.isAdded()) {
			FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
			_transaction.hide(fragment);
			_transaction.commit();
		}
	}

	private void hideTabFragments(Activity aActivity) {
		hideTabFragment(aActivity, "channelsTab");
		hideTabFragment(aActivity, "editionsTab");
		hideTabFragment(aActivity, "favoritesTab");
	}

	private void hideTabFragment(Activity aActivity, String aTag) {
		Fragment _fragment = aActivity.getFragmentManager().findFragmentByTag(aTag);
		if (_fragment != null && !_fragment.isHidden() && _fragment.isAdded()) {
			FragmentTransaction _ft = aActivity.getFragmentManager().beginTransaction();
			_ft.hide(_fragment);
			_ft.commit();
		}
	}

	public void showDialog(Activity aActivity, DialogFragment aDialogFragment, String aTag) {
		FragmentTransaction _transaction = aActivity.getFragmentManager().beginTransaction();
		Fragment _prev = aActivity.getFragmentManager().findFragmentByTag(aTag);
		// Any previous dialog with the same tag is removed in the same transaction that show
		// commits, so only one dialog with that tag stays.
		if (_prev != null) {
			_transaction.remove(_prev);
		}
		aDialogFragment.show(_transaction, aTag);
	}

}
