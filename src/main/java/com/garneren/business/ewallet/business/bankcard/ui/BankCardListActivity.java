/*
 * Shows the user's bound cards in two adapter-backed lists, one for the safe card and one for pay
 * cards, filled from the safeCards and payCards lists. initData hides both the content and the
 * error view and asks the presenter for the cards by the session phone number. The presenter
 * answers through queryCardListSuccess or queryCardListError. After each data change the adapters
 * are notified and refreshView picks one of the show layouts from which lists are non-empty.
 * Events from other screens can replace the safe card or trigger a fresh query, and clicks route
 * to the detail, add, change or tip screens.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.bankcard.adapter.BankCardInfo;
import com.garneren.business.ewallet.business.bankcard.adapter.BankCardListAdapter;
import com.garneren.business.ewallet.business.bankcard.presenter.QueryCardListPresenter;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardItem;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.bankcard.view.QueryCardListView;
import com.garneren.business.ewallet.common.event.CardListEvent;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class BankCardListActivity extends EwalletBaseMvpActivity<QueryCardListPresenter> implements View.OnClickListener, QueryCardListView {

    private ScrollView scrollView;
    private TextView titleText;
    private TextView changeBindView;
    private ListView safeCardList;
    private View dividerView;
    private View safeEmptyView;
    private View addSafeLayout;

    private ListView payCardList;
    private View payEmptyView;
    private View addPayLayout;
    private TextView headerTitle;

    private View errorView;

    private BankCardListAdapter safeCardAdapter;
    private BankCardListAdapter payCardAdapter;

    /**
     * Cleared and refilled in place, never reassigned; refreshView and queryCardListError read the
     * sizes of both lists to choose what to show.
     */
    private List<BoundBankCard> safeCards = new ArrayList<>();
    private List<BankCardItem> payCards = new ArrayList<>();

    /**
     * Events from other screens keep this list current without leaving the page.
     */
    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        return new EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event instanceof CardListEvent) {
                    CardListEvent cardListEvent = (CardListEvent) event;
                    // A null or empty card list leaves the current safe card and the layout
                    // unchanged, and payCards is never touched here.
                    if (cardListEvent.cards != null && cardListEvent.cards.size() > 0) {
                        safeCards.clear();
                        // only the first card becomes the safe card
                        for (BankCardItem card : cardListEvent.cards) {
                            safeCards.add(card.toBoundCard());
                            break;
                        }
                        // safeCardAdapter is assigned only in initViews, so the notify is skipped
                        // when the adapter does not exist yet.
                        if (safeCardAdapter != null) {
                            safeCardAdapter.notifyDataSetChanged();
                        }
                        refreshView();
                    }
                } else if (event instanceof CloseEvent) {
                    // A CloseEvent reloads both lists through the presenter, the same request made
                    // by initData and the retry button.
                    presenter.queryCardList(UserSession.getInstance().getPhoneNumber());
                }

            }
        };
    }

    @Override
    protected QueryCardListPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * A subclass can override this to supply a different presenter, because createPresenter only
     * delegates here.
     */
    protected QueryCardListPresenter buildPresenter() {
        return new QueryCardListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_bankcard_list_activity;
    }

    @Override
    protected void initViews() {
        scrollView = findViewById(R.id.ewallet_sv);
        titleText = findViewById(R.id.ewallet_bankcard_title);
        changeBindView = findViewById(R.id.ewallet_bankcard_changeBind);
        safeCardList = findViewById(R.id.ewallet_safe_card_list);
        dividerView = findViewById(R.id.ewallet_divider);
        safeEmptyView = findViewById(R.id.ewallet_safe_empty);
        addSafeLayout = findViewById(R.id.ewallet_add_safe_ll);

        payCardList = findViewById(R.id.ewallet_pay_card_list);
        payEmptyView = findViewById(R.id.ewallet_pay_empty);
        addPayLayout = findViewById(R.id.ewallet_add_pay_ll);
        headerTitle = findViewById(R.id.ewallet_bank_header_title);

        errorView = findViewById(R.id.status_error);

        // Each adapter gets the list that refreshView and the success callback later update.
        safeCardAdapter = new BankCardListAdapter(this, safeCards);
        payCardAdapter = new BankCardListAdapter(this, payCards);

        safeCardList.setAdapter(safeCardAdapter);
        payCardList.setAdapter(payCardAdapter);

        // Cards in both lists open the same detail screen with the tapped card's info.
        safeCardAdapter.setListener(new BankCardListAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(BankCardInfo bankCardInfo) {
                EwalletRouter.BankCardRouter.gotoCardDetail(getActivity(), bankCardInfo);
            }
        });

        payCardAdapter.setListener(new BankCardListAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(BankCardInfo bankCardInfo) {
                EwalletRouter.BankCardRouter.gotoCardDetail(getActivity(), bankCardInfo);
            }
        });

        // The retry button sits in the error view that showError makes visible, and it repeats the
        // initial query.
        findViewById(R.id.btn_footer_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.queryCardList(UserSession.getInstance().getPhoneNumber());
            }
        });
        changeBindView.setOnClickListener(this);
        addSafeLayout.setOnClickListener(this);
        addPayLayout.setOnClickListener(this);
        titleText.setOnClickListener(this);

        // Starts in the empty layout, with a title prompting the user to add a safe card and the
        // add entry visible.
        showEmpty();
    }

    /**
     * The error view replaces the whole scroll view, so neither list is visible.
     */
    void showError() {
        errorView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    void showEmpty() {
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // Html.fromHtml turns the font tag into a colored span over the card name in the prompt.
        titleText.setText(Html.fromHtml("请您添加<font color='#22C8D8'>账户安全卡</font>"));

        changeBindView.setVisibility(View.GONE);
        safeCardList.setVisibility(View.GONE);
        addSafeLayout.setVisibility(View.VISIBLE);
        safeEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Chosen by refreshView when only pay cards exist; it shows a plain title and keeps the
     * add-safe-card entry visible.
     */
    void showSafeEmpty() {
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        titleText.setText("账户安全卡");
        changeBindView.setVisibility(View.GONE);
        safeCardList.setVisibility(View.GONE);
        safeEmptyView.setVisibility(View.VISIBLE);
        addSafeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Used when a safe card exists and there are no pay cards; it hides the empty view and the add
     * entry and shows the change-binding link.
     */
    void showSafeCards() {
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        titleText.setText("账户安全卡");
        changeBindView.setVisibility(View.VISIBLE);
        safeCardList.setVisibility(View.VISIBLE);
        safeEmptyView.setVisibility(View.GONE);
        addSafeLayout.setVisibility(View.GONE);
    }


    /**
     * Sets the same views to the same states as showSafeCards; refreshView calls it when both
     * lists have cards.
     */
    void showAllCards() {
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        titleText.setText("账户安全卡");

        changeBindView.setVisibility(View.VISIBLE);
        safeCardList.setVisibility(View.VISIBLE);
        safeEmptyView.setVisibility(View.GONE);
        addSafeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both views stay hidden until the presenter calls back, so nothing shows while the query
        // runs.
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        presenter.queryCardList(UserSession.getInstance().getPhoneNumber());
    }

    @Override
    public void queryCardListSuccess(List<BoundBankCard> cards, List<BankCardItem> payCards) {
        // Both lists are replaced in full, not merged, and each adapter is notified before the
        // layout is chosen.
        safeCards.clear();
        safeCards.addAll(cards);
        safeCardAdapter.notifyDataSetChanged();

        this.payCards.clear();
        this.payCards.addAll(payCards);
        payCardAdapter.notifyDataSetChanged();

        refreshView();
    }

    /**
     * Picks the layout from the two sizes: for example 1 safe card and 0 pay cards gives
     * showSafeCards, 0 and 2 gives showSafeEmpty, and 0 and 0 gives showEmpty.
     */
    void refreshView() {
        if (safeCards.size() > 0 && payCards.size() > 0) {
            showAllCards();
        } else if (safeCards.size() > 0) {
            showSafeCards();
        } else if (payCards.size() > 0) {
            showSafeEmpty();
        } else {
            showEmpty();
        }
    }

    @Override
    public void queryCardListError(String errorCode, String errorMsg) {
        // The full-screen error appears only while nothing is loaded; if earlier results exist
        // they stay on screen and only a toast reports the failure.
        if (safeCards.size() == 0 && payCards.size() == 0) {
            showError();
        } else {
            ToastUtils.showText(errorMsg);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (v == changeBindView) {
            EwalletRouter.BankCardRouter.gotoChangeSafeCard(getActivity());
        } else if (v == addSafeLayout) {
            EwalletRouter.BankCardRouter.gotoAddSafeCard(getActivity());
        } else if (v == addPayLayout) {
            EwalletRouter.BankCardRouter.gotoAddPayCard(getActivity());
        } else if (v == titleText) {
            new BankCardTipDialog(getActivity()).show();
        }
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的银行卡";
    }

    /**
     * Delegates to the base class; every router call and dialog here uses this activity as its
     * context.
     */
    public FragmentActivity getActivity() {
        return super.getActivity();
    }
}
