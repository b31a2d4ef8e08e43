/*
 * Calls the test registration endpoint, registers a callback that records what it hears, then
 * posts user-change events to the open API. The test expects exactly one request recorded at the
 * server's /ip/fh/events path once registration is done. It expects ADD_USER, UPDATE_USER and
 * DELETE_USER to reach onAdd, onUpdate and onDelete in that order, and an unknown event name to
 * reach no callback.
 */
package com.weltario.framework.userlistener;

import com.weltario.framework.config.FrameworkHarness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.http.MediaType;

import static com.weltario.framework.config.FrameworkHarness.MVC;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

public class UserChangeTest {

    /**
     * The JSON is built by concatenation, which only works because the event names and user ids
     * used here contain no quotes or backslashes.
     */
    private static void userChange(String eventName, String userid) throws Exception {
        MVC.perform(post("/open/api/userChange").contentType(MediaType.APPLICATION_JSON)
                .content("{\"eventName\":\"" + eventName + "\",\"userid\":\"" + userid + "\"}")).andExpect(status().isOk());
    }

    @Test
    public void registeredCallbacksHearUserChanges() throws Exception {
        MVC.perform(get("/open/api/testRegister")).andExpect(status().isOk());
        // The assertion right after the posts assumes each callback has run by the time its
        // request completes.
        List<String> heard = new ArrayList<>();
        CallbackRegisterAPI.register(new IUserChangeCallback() {
            @Override
            public void onAdd(String userid) {
                heard.add("add " + userid);
            }

            @Override
            public void onDelete(String userid) {
                heard.add("delete " + userid);
            }

            @Override
            public void onUpdate(String userid) {
                heard.add("update " + userid);
            }
        });
        assertEquals(1, FrameworkHarness.SERVER.received("/ip/fh/events").size());

        userChange("ADD_USER", "2001");
        userChange("UPDATE_USER", "2002");
        userChange("DELETE_USER", "2003");
        // RENAME_USER is not among the three handled events. The request must still return 200,
        // yet nothing may be recorded for it.
        userChange("RENAME_USER", "2004");
        // Comparing whole lists checks the order of the calls as well as that nothing extra was
        // heard.
        assertEquals(Arrays.asList("add 2001", "update 2002", "delete 2003"), heard);
    }
}
