package cn.com.melrorio;

import static cn.com.melrorio.ProfileJobsTest.click;
import static cn.com.melrorio.ProfileJobsTest.expand;
import static cn.com.melrorio.ProfileJobsTest.openInfo;
import static cn.com.melrorio.ProfileJobsTest.press;
import static cn.com.melrorio.ProfileJobsTest.reopenInfo;
import static cn.com.melrorio.ProfileJobsTest.text;
import static cn.com.melrorio.ProfileJobsTest.type;
import static cn.com.melrorio.ProfileJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.BackendServer;
import cn.com.melrorio.activity.CityActivity;
import cn.com.melrorio.activity.EducationActivity;
import cn.com.melrorio.activity.InputActivity;
import cn.com.melrorio.activity.ModelCenterActivity;
import cn.com.melrorio.activity.ModelDialogActivity;
import cn.com.melrorio.activity.MyInformationActivity;
import cn.com.melrorio.activity.NameActivity;
import cn.com.melrorio.activity.ProfessionalActivity;
import cn.com.melrorio.activity.ProjectGongsiNameActivity;
import cn.com.melrorio.activity.ProjectXiangmuNameActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RetrieveItemActivity;
import cn.com.melrorio.activity.UpdateProjectActivity;

/** The résumé jobs of 我的信息: skills, education, work background and project experience, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileResumeTest {
	@Before
	public void logIn() throws Exception {
		// Sets ProfileJobsTest.main, because the shared helpers such as openInfo and reopenInfo
		// open screens from it.
		ProfileJobsTest.main = Host.startLoggedIn(ProfileJobsTest.PHONE, ProfileJobsTest.PASSWORD, "张三");
	}

	@Test
	public void skillNeedsALevelAndIsSaved() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.model).performClick();
		ModelCenterActivity center = Host.open(info, ModelCenterActivity.class);
		click(center, "FI财务会计");
		ModelDialogActivity level = Host.open(center, ModelDialogActivity.class);
		// Finishing with no level chosen is refused, and the level dialog stays open.
		level.findViewById(R.id.wancheng).performClick();
		assertEquals("等级不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(level.isFinishing());
		// level2 is the 中级 level. pa sets the isPa flag sent as "1".
		level.findViewById(R.id.level2).performClick();
		level.findViewById(R.id.pa).performClick();
		level.findViewById(R.id.wancheng).performClick();
		Host.giveBack(center, level);
		// The skill center lists each skill as "name:level".
		assertTrue(Host.texts(center.findViewById(R.id.linlayer1)).contains("FI财务会计:中级"));
		center.findViewById(R.id.next).performClick();
		Host.giveBack(info, center);
		assertEquals("FI财务会计", text(info, R.id.modeltext));
		JsonObject skill = user().userSkill.get(0);
		// skillID 12601 is FI财务会计 and level 13218 is 中级, as this test expects them stored.
		assertEquals("12601|13218|1", skill.get("skillID").getAsInt() + "|" + skill.get("level").getAsInt() + "|"
				+ skill.get("isPa").getAsString());
		info = reopenInfo();
		assertEquals("FI财务会计等1个", text(info, R.id.modeltext));
		info.findViewById(R.id.model).performClick();
		center = Host.open(info, ModelCenterActivity.class);
		assertEquals(List.of("FI财务会计:中级"), Host.texts(center.findViewById(R.id.linlayer1)));
	}

	@Test
	public void educationIsAddedEditedAndDeleted() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.education).performClick();
		EducationActivity edu = Host.open(info, EducationActivity.class);
		// Row 0 carries the add button that starts a new entry.
		row(edu, 0).findViewById(R.id.addcompany).performClick();
		InputActivity input = Host.open(edu, InputActivity.class);
		((EditText) input.findViewById(R.id.input_text)).setText("清华");
		click(input, "清华大学");
		Host.giveBack(edu, input);
		assertEquals("清华大学", text(row(edu, 0), R.id.name));
		row(edu, 0).findViewById(R.id.xuewei).performClick();
		RetrieveItemActivity degree = Host.open(edu, RetrieveItemActivity.class);
		click(degree, "硕士");
		degree.findViewById(R.id.wancheng).performClick();
		Host.giveBack(edu, degree);
		row(edu, 0).findViewById(R.id.zhuanye).performClick();
		NameActivity major = Host.open(edu, NameActivity.class);
		type(major, "计算机");
		Host.giveBack(edu, major);
		// Months start at 0: 8 is September, stored and shown as 2010.9.1.
		pickDate(row(edu, 0).findViewById(R.id.time1), 2010, 8, 1);
		pickDate(row(edu, 0).findViewById(R.id.time2), 2008, 5, 30);
		// An end date before the start date is refused with this toast. The next pick must still
		// be accepted.
		assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
		pickDate(row(edu, 0).findViewById(R.id.time2), 2014, 5, 30);
		edu.findViewById(R.id.back).performClick();
		Host.giveBack(info, edu);
		assertEquals("清华大学", text(info, R.id.educationtext));
		JsonObject e = user().userEducation.get(0);
		// The id fields are concatenated as raw JSON, so a numeric id prints without quotes.
		assertEquals("13251|清华大学|13223|计算机|2010.9.1|2014.6.30", e.get("schoolID") + "|" + e.get("schoolName").getAsString()
				+ "|" + e.get("educationID") + "|" + e.get("professional").getAsString() + "|"
				+ e.get("startTime").getAsString() + "|" + e.get("endTime").getAsString());
		info = reopenInfo();
		assertEquals("清华大学等1个", text(info, R.id.educationtext));
		info.findViewById(R.id.education).performClick();
		edu = Host.open(info, EducationActivity.class);
		List<String> shown = Host.texts(row(edu, 0));
		assertTrue(shown.toString(), shown.containsAll(List.of("清华大学", "计算机", "硕士", "2010.9.1", "2014.6.30")));
		edu.findViewById(R.id.savedata).performClick();
		row(edu, 0).findViewById(R.id.choose1).performClick();
		edu.findViewById(R.id.del).performClick();
		Host.runServices();
		// One row is still listed after the only record is deleted, while the server's list is
		// empty.
		assertEquals(1, ((ListView) edu.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(user().userEducation.isEmpty());
	}

	@Test
	public void workBackgroundIsAddedWithACompanyFromInput() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.professional).performClick();
		ProfessionalActivity work = Host.open(info, ProfessionalActivity.class);
		row(work, 0).findViewById(R.id.addcompany).performClick();
		InputActivity input = Host.open(work, InputActivity.class);
		((EditText) input.findViewById(R.id.input_text)).setText("华为");
		click(input, "华为技术");
		Host.giveBack(work, input);
		row(work, 0).findViewById(R.id.zhiwei).performClick();
		NameActivity position = Host.open(work, NameActivity.class);
		type(position, "SAP顾问");
		Host.giveBack(work, position);
		pickDate(row(work, 0).findViewById(R.id.time1), 2015, 2, 1);
		// Month 11 is December, shown as 2019.12.31.
		pickDate(row(work, 0).findViewById(R.id.time2), 2019, 11, 31);
		work.findViewById(R.id.back).performClick();
		Host.giveBack(info, work);
		assertEquals("华为技术", text(info, R.id.professionaltext));
		info = reopenInfo();
		assertEquals("华为技术", text(info, R.id.professionaltext));
		info.findViewById(R.id.professional).performClick();
		work = Host.open(info, ProfessionalActivity.class);
		List<String> shown = Host.texts(row(work, 0));
		assertTrue(shown.toString(), shown.containsAll(List.of("华为技术", "2015.3.1", "2019.12.31", "SAP顾问")));
	}

	@Test
	public void projectExperienceUnderACustomer() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.jingyan).performClick();
		ProjectGongsiNameActivity customers = Host.open(info, ProjectGongsiNameActivity.class);
		row(customers, 0).findViewById(R.id.addcompany).performClick();
		InputActivity input = Host.open(customers, InputActivity.class);
		((EditText) input.findViewById(R.id.input_text)).setText("东方机械厂");
		// input_done takes the typed text as it is, without picking a suggestion.
		input.findViewById(R.id.input_done).performClick();
		Host.giveBack(customers, input);
		// A new customer starts with no projects.
		assertEquals("东方机械厂|有0个项目", text(row(customers, 0), R.id.name) + "|" + text(row(customers, 0), R.id.nametext));
		row(customers, 0).findViewById(R.id.llayout).performClick();
		ProjectXiangmuNameActivity projects = Host.open(customers, ProjectXiangmuNameActivity.class);
		row(projects, 0).findViewById(R.id.addcompany).performClick();
		UpdateProjectActivity edit = Host.open(projects, UpdateProjectActivity.class);
		// Saving a project without a name is refused before anything is sent.
		edit.findViewById(R.id.savedata).performClick();
		assertEquals("项目名称不能为空!", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.projectName).performClick();
		NameActivity name = Host.open(edit, NameActivity.class);
		type(name, "ERP实施");
		Host.giveBack(edit, name);
		edit.findViewById(R.id.projectAddress).performClick();
		CityActivity city = Host.open(edit, CityActivity.class);
		expand(city, "上海");
		click(city, "上海市");
		city.findViewById(R.id.nextpage).performClick();
		Host.giveBack(edit, city);
		// Each pair is a field opened in RetrieveItemActivity and the item picked there.
		Object[][] picks = { { R.id.projectNature, "实施" }, { R.id.projectIndustry, "制造业" },
				{ R.id.projectModel, "FI财务会计" }, { R.id.station, "高级顾问" }, { R.id.stationzhize, "方案设计" } };
		for (Object[] p : picks) {
			edit.findViewById((Integer) p[0]).performClick();
			RetrieveItemActivity item = Host.open(edit, RetrieveItemActivity.class);
			click(item, (String) p[1]);
			item.findViewById(R.id.wancheng).performClick();
			Host.giveBack(edit, item);
		}
		((EditText) edit.findViewById(R.id.projectCommenttext)).setText("负责财务模块");
		// Month 2 is March, shown as 2022.3.1.
		pickDate(edit.findViewById(R.id.time1), 2022, 2, 1);
		edit.findViewById(R.id.savedata).performClick();
		Host.runServices();
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		Host.giveBack(projects, edit);
		assertEquals("ERP实施", text(row(projects, 0), R.id.name));
		projects.findViewById(R.id.back).performClick();
		Host.giveBack(customers, projects);
		customers.findViewById(R.id.back).performClick();
		Host.giveBack(info, customers);
		assertEquals("东方机械厂", text(info, R.id.xiangmujingyan));

		info = reopenInfo();
		assertEquals("东方机械厂", text(info, R.id.xiangmujingyan));
		info.findViewById(R.id.jingyan).performClick();
		customers = Host.open(info, ProjectGongsiNameActivity.class);
		assertEquals("有1个项目", text(row(customers, 0), R.id.nametext));
		row(customers, 0).findViewById(R.id.llayout).performClick();
		projects = Host.open(customers, ProjectXiangmuNameActivity.class);
		row(projects, 0).findViewById(R.id.llayout).performClick();
		edit = Host.open(projects, UpdateProjectActivity.class);
		List<String> shown = Host.texts(edit.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("ERP实施", "上海市", "实施", "制造业", "FI财务会计", "高级顾问",
				"方案设计", "负责财务模块", "2022.3.1")));
		// the pickers open on the remembered start date; a renamed project shows in the list at once
		edit.findViewById(R.id.time2).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// getMonth is zero-based, so a picker opening on the stored start date 2022.3.1 reads
		// 2022.2.1.
		assertEquals("2022.2.1", picker.getDatePicker().getYear() + "." + picker.getDatePicker().getMonth() + "."
				+ picker.getDatePicker().getDayOfMonth());
		picker.dismiss();
		edit.findViewById(R.id.projectName).performClick();
		name = Host.open(edit, NameActivity.class);
		type(name, "ERP升级");
		Host.giveBack(edit, name);
		edit.findViewById(R.id.savedata).performClick();
		Host.runServices();
		Host.giveBack(projects, edit);
		// The list shows the renamed project without a relaunch.
		assertEquals("ERP升级", text(row(projects, 0), R.id.name));
	}

	@Test
	public void serverKeepsEachUsersRecordsApartAndChecksThem() throws Exception {
		// A second account checks that one user cannot reach another's records.
		BackendServer.start().store.addUser("13900139004", "other4");
		String a = Host.session(ProfileJobsTest.PHONE, ProfileJobsTest.PASSWORD), b = Host.session("13900139004", "other4");
		// errorFlag 3 means the record was refused for its content (here, an end date before the
		// start), 1 means it was saved, and 0 means the record or its owner did not match.
		assertEquals(3, flag(post(a, "addOrUpdateUserEducation",
				"{listUserEducation:[{schoolName:'北京大学',startTime:'2014.9.1',endTime:'2010.6.30'}]}")));
		assertEquals(1, flag(post(a, "addOrUpdateUserEducation", "{listUserEducation:[{schoolName:'北京大学'}]}")));
		String id = post(a, "findUserEducation", "{}").getAsJsonArray("listUserEducation").get(0).getAsJsonObject()
				.get("id").getAsString();
		// User b cannot delete, overwrite or even see user a's education record.
		assertEquals(0, flag(post(b, "deleteUserEducation", "{deleteUserEducation:'" + id + "'}")));
		assertEquals(0, flag(post(b, "addOrUpdateUserEducation", "{listUserEducation:[{id:'" + id + "',schoolName:'x'}]}")));
		assertEquals(0, post(b, "findUserEducation", "{}").getAsJsonArray("listUserEducation").size());
		// User a's record is left unchanged after b's attempts.
		assertEquals("北京大学", user().userEducation.get(0).get("schoolName").getAsString());
		// A skill with level 0 is refused.
		assertEquals(3, flag(post(a, "addOrUpdateUserSkill", "{listUserSkill:[{skillID:12601,level:0}]}")));
		// A project belongs to one of the user's customers and needs a name; deleting the customer takes its projects.
		assertEquals(1, flag(post(a, "addOrUpdateUserExpCom", "{listUserExpCom:[{comName:'东方机械厂'}]}")));
		String com = post(a, "findUserExpCom", "{}").getAsJsonArray("listUserExpCom").get(0).getAsJsonObject()
				.get("id").getAsString();
		// A project needs an existing customer of the same user (0 otherwise) and a name (3
		// otherwise).
		assertEquals(0, flag(post(a, "addOrUpdateUserExpProject", "{listUserExpProject:[{projectName:'P',projectExpComID:'x'}]}")));
		assertEquals(3, flag(post(a, "addOrUpdateUserExpProject", "{listUserExpProject:[{projectExpComID:'" + com + "'}]}")));
		assertEquals(1, flag(post(a, "addOrUpdateUserExpProject",
				"{listUserExpProject:[{projectName:'P',projectExpComID:'" + com + "'}]}")));
		// Another user cannot list projects under this customer.
		assertEquals(0, flag(post(b, "findUserExpProjectByComID", "{comID:'" + com + "'}")));
		assertEquals(1, post(a, "findUserExpCom", "{}").getAsJsonArray("listUserExpCom").get(0).getAsJsonObject()
				.get("projectCount").getAsInt());
		assertEquals(1, flag(post(a, "deleteUserExpCom", "{deleteUserExpCom:'" + com + "'}")));
		// Deleting the customer also removes its projects, so the lookup fails.
		assertEquals(0, flag(post(a, "findUserExpProjectByComID", "{comID:'" + com + "'}")));
		// The work info the 我的 tab asks for is the user's own.
		assertEquals(1, flag(post(a, "updateUserInfo", "{projectStatus:'10996'}")));
		HttpURLConnection get = (HttpURLConnection) new URL("http://api.example:8080/internet-rest/rest/userInfo/findCurUserWorkInfo").openConnection();
		get.setRequestProperty("Cookie", a);
		try (InputStream in = get.getInputStream()) {
			JsonObject work = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			// projectStatus was sent as the string '10996' but comes back as the number 10996.
			assertEquals("1|10996", work.get("code") + "|" + work.getAsJsonObject("result").get("projectStatus"));
		}
	}

	// ---- helpers ----

	static View row(Activity a, int position) {
		// Lets the list lay out first. getChildAt counts the visible child views, not adapter
		// positions.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.findViewById(R.id.listview)).getChildAt(position);
	}

	static JsonObject post(String cookie, String route, String body) throws Exception {
		// All résumé routes sit under userInfo/.
		return Host.post(cookie, "userInfo/" + route, body);
	}

	static int flag(JsonObject reply) {
		return reply.get("errorFlag").getAsInt();
	}

	static void pickDate(View field, int year, int month, int day) throws InterruptedException {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}
}
