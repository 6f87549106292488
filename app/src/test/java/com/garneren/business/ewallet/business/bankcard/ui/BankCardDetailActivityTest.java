/*
 * Checks unbinding a card from its detail page. A card is first bound on the desk, and only its
 * key is passed to the page in the intent. The test then walks through the more menu, the delete
 * item and the confirmation dialog. Finally it asserts that the desk no longer has a key for that
 * card and that the page is finishing.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.WalletDesk;

/**
 * Deleting a pay card from its detail page: more menu → delete → confirm → the card is unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardDetailActivityTest {

    private static final String MEMBER = "13800008888";
    private static final String CARD = "6222020012345678901";

    private WalletDesk desk;

    @Before
    public void setUp() throws Exception {
        desk = WalletTestSetup.start(MEMBER);
        desk.openAccount(MEMBER, "孙八", "110101199003074514", 0, "123456");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    @Test
    public void unbindsTheCard() {
        BankCardItem card = new BankCardItem();
        // The page receives only the card key. The final assertion looks the card up on the desk
        // by member and card number.
        card.cardKey = WalletTestSetup.bindCard(desk, MEMBER, CARD, "13900001111");
        assertNotNull(card.cardKey);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardDetailActivity.class)
                .putExtra("bankCard_info", card);
        BankCardDetailActivity detail = Robolectric.buildActivity(BankCardDetailActivity.class, intent).setup().get();

        detail.showMoreMenu();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The more menu is a dialog fragment shown under this tag; idling first lets its show
        // transaction commit.
        DialogFragment menu = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("deleteDialogTag");
        RecyclerView items = menu.getDialog().findViewById(R.id.ewallet_pay_yue_record_recyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out, so the list is
        // given a size. Its first item is the delete entry.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 400);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The confirmation is a plain Dialog, fetched as the latest dialog shown; its tv_button2
        // confirms the deletion.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_button2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNull(desk.cardKey(MEMBER, CARD));
        assertTrue(detail.isFinishing());
    }
}
