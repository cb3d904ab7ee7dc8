/*
 * Runs registration, login and the user info screen against a sign-in server that is started
 * before each test and whose address is put into WebContentMap under SERVER. The register and
 * login helpers fill the form fields, click submit and poll until the answer shows, either as a
 * started activity or as a toast. A null return means no screen opened, and the latest toast text
 * tells which refusal happened. The login state kept in AppContent and the message entity on the
 * application object are checked after each outcome.
 */
package com.dalsarel.purification.starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsarel.purification.R;
import com.dalsarel.purification.custom.AppContent;
import com.dalsarel.purification.custom.WebContentMap;
import com.dalsarel.purification.host.SignInServer;
import com.dalsarel.purification.purentity.PuriMessageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void pointAtServer() throws Exception {
		// The map is reached through the class, so its SERVER entry is shared and must be replaced
		// before every test.
		WebContentMap.map.put(WebContentMap.SERVER, SignInServer.start());
	}

	/**
	 * The id must name an EditText in the activity's layout, or the cast fails.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the server's answer to reach the screen: a started screen or a toast. */
	private static Intent answer(Activity a) throws InterruptedException {
		// At most 100 rounds of 50 ms, about 5 s. The loop stops as soon as a screen starts or any
		// toast has been shown, so the caller must reset the toast count first.
		Intent next = null;
		for (int i = 0; i < 100 && next == null && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity consumes the intent, so the one found is kept and returned
			// rather than read again.
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	private static Intent register(String name, String email, String pwd, String repwd) throws Exception {
		// Without this reset, answer() would stop at once on a toast left over from an earlier
		// attempt.
		ShadowToast.reset();
		PuriSignActivity sign = Robolectric.setupActivity(PuriSignActivity.class);
		type(sign, R.id.reg_name, name);
		type(sign, R.id.reg_email, email);
		type(sign, R.id.reg_pwd, pwd);
		type(sign, R.id.reg_repwd, repwd);
		sign.findViewById(R.id.regiester).performClick();
		return answer(sign);
	}

	private static Intent login(String email, String pwd) throws Exception {
		ShadowToast.reset();
		PuriLoginActivity login = Robolectric.setupActivity(PuriLoginActivity.class);
		type(login, R.id.login_ph, email);
		type(login, R.id.login_ps, pwd);
		login.findViewById(R.id.login_button).performClick();
		return answer(login);
	}

	@Test
	public void registerRefusesMismatchAndTakenEmail() throws Exception {
		// Different password and confirmation: no screen opens, and the mismatch toast is shown.
		assertNull(register("amy", "amy@x.cn", "111", "222"));
		assertEquals("密码和确认密码不一致，请重新注册", ShadowToast.getTextOfLatestToast());
		// A valid registration opens the main tabs and leaves the user signed in.
		assertEquals(PuriAtionActivity.class.getName(), register("amy", "amy@x.cn", "111", "111").getComponent().getClassName());
		assertTrue(AppContent.getInstance(PuriAtionlication.getAtionlication()).getLoginState());
		// amy's email under another name must be refused as already registered, so accounts made
		// earlier in the same test are still known to the server.
		assertNull(register("amy2", "amy@x.cn", "333", "333"));
		assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
		assertEquals(PuriAtionActivity.class.getName(), register("bob", "bob@x.cn", "444", "444").getComponent().getClassName());
	}

	@Test
	public void loginRefusesWrongPasswordThenOpensMainTabs() throws Exception {
		register("cat", "cat@x.cn", "555", "555");
		// Registration signs the user in, so the state is cleared first; otherwise the login
		// results below would not show the effect of login itself.
		AppContent.getInstance(PuriAtionlication.getAtionlication()).putLoginState(false);
		// An empty password gets the empty-fields toast and opens nothing.
		assertNull(login("cat@x.cn", ""));
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		// A password one digit off gets the authorization-failed toast.
		assertNull(login("cat@x.cn", "556"));
		assertEquals("授权失败邮箱或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(PuriAtionActivity.class.getName(), login("cat@x.cn", "555").getComponent().getClassName());
		assertTrue(AppContent.getInstance(PuriAtionlication.getAtionlication()).getLoginState());
		// A successful login must leave the email on the application's message entity.
		assertEquals("cat@x.cn", PuriAtionlication.getAtionlication().getMessageEntity().getEmail());
	}

	@Test
	public void userInfoShowsEmailAndLogoutOpensLogin() {
		// The info screen reads the email it shows from the message entity set here.
		PuriAtionlication.getAtionlication().setMessageEntity(new PuriMessageEntity("dan@x.cn", "138"));
		PuriinFormationActivity info = Robolectric.setupActivity(PuriinFormationActivity.class);
		assertEquals("dan@x.cn", ((TextView) info.findViewById(R.id.my_email)).getText().toString());
		// Logout must open the login screen, clear the message entity and finish this screen.
		info.findViewById(R.id.exe).performClick();
		assertEquals(PuriLoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertNull(PuriAtionlication.getAtionlication().getMessageEntity());
		assertTrue(info.isFinishing());
	}
}
