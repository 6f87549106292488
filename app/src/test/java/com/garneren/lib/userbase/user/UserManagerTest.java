/*
 * Checks how User rows persist through DBFlow once UserManager has been initialised with the
 * application. Saving a User twice under the same mobile number is expected to update one row, and
 * a ThirdLoginUser with another number goes to its own table. The test empties the User table
 * first, and tearDown destroys FlowManager so the next Robolectric application opens its database
 * state afresh.
 */
package com.garneren.lib.userbase.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.base.data.user.UserAdapter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Reads back at most one User whose mobileNo equals the argument; querySingle gives null when
     * no row matches, which the last assertion on the third-party number relies on.
     */
    private static User byMobile(String mobileNo) {
        return SQLite.select().from(User.class).where(UserAdapter.mobileNoProperty.eq(mobileNo)).querySingle();
    }

    @Test
    public void usersAreStoredByMobileNumber() {
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        SQLite.delete(User.class).execute();

        User user = new User();
        user.mobileNo = "13800000000";
        user.userName = "Li";
        user.logintime = 1000L;
        user.save();
        user.userName = "Li Lei";
        user.save();

        ThirdLoginUser third = new ThirdLoginUser();
        third.mobileNo = "13900000000";
        third.save();

        User stored = byMobile("13800000000");
        assertEquals("Li Lei", stored.userName);
        assertEquals(1000L, stored.logintime);
        assertEquals(1, SQLite.select().from(User.class).queryList().size());
        assertNull(byMobile("13900000000"));
        assertEquals(1, SQLite.select().from(ThirdLoginUser.class).queryList().size());
    }
}
