/*
 * Tests the item-tracker tasks. Targets in fortress.xml read their lists from the server folder,
 * add items and comments, and write reports. Other tasks are built in Java from MantisLib objects
 * and executed through run, which writes the report to a file in the server folder and reads it
 * back. Within a test, later steps work on what "add" created: item 2 is closed, saved queries are
 * numbered from 1, and the reports and queries must then return exactly the expected items.
 */
package com.norlalix.ant.tasks;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import MantisLib.MantisItem;
import MantisLib.MantisItemQueryFilter;
import MantisLib.SavedQuery;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildFileRule;
import org.apache.tools.ant.Task;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class FortressTasksTest
{
	@Rule public final BuildFileRule build = new BuildFileRule();
	@Rule public final TemporaryFolder tmp = new TemporaryFolder();
	private File server;

	@Before public void setUp() throws Exception
	{
		build.configureProject("src/test/resources/fortress.xml");
		server = tmp.newFolder("server");
		build.getProject().setProperty("server", server.getPath());
	}

	/** The report of the task with that identifier: up to the next task's. */
	private String part(String id)
	{
		String out = build.getOutput();
		int i = out.indexOf("identifier=\"" + id + "\"");
		assertTrue(id, i >= 0);
		// Skipping 12 characters steps past the 11-character "identifier=" of this match, so the
		// next one found belongs to the following task.
		int j = out.indexOf("identifier=", i + 12);
		return out.substring(i, j < 0 ? out.length() : j);
	}

	private static int count(String text, String what)
	{
		return text.split(java.util.regex.Pattern.quote(what), -1).length - 1;
	}

	/** Runs a task built in Java, as the build's project runs it, and returns its XML report. */
	private String run(Task t, String report) throws Exception
	{
		// Setting the build's project makes the task's log reach build.getLog().
		t.setProject(build.getProject());
		File out = new File(server, report);
		// Only these three task types are given an output file. Any other task's report comes back
		// as null unless a file with that name happens to exist.
		if (t instanceof VaultModifyFortressItem) ((VaultModifyFortressItem) t).setoutputfile(out.getPath());
		if (t instanceof VaultSaveNewFortressQuery) ((VaultSaveNewFortressQuery) t).setoutputfile(out.getPath());
		if (t instanceof VaultQueryFortressItems) ((VaultQueryFortressItems) t).setoutputfile(out.getPath());
		t.execute();
		// Null when the task wrote no report, as with the "none" name passed for a saved-query
		// change.
		return out.exists() ? new String(Files.readAllBytes(out.toPath()), "UTF-8") : null;
	}

	private String saveQuery(String name, String project, String itemType, String status) throws Exception
	{
		VaultSaveNewFortressQuery t = new VaultSaveNewFortressQuery();
		MantisItemQueryFilter qf = new MantisItemQueryFilter();
		// Fields passed as null are left null on the filter.
		qf.ProjectName = project;
		qf.ItemType = itemType;
		qf.Status = status;
		t.setqueryName(name);
		t.setqf(qf);
		return run(t, name + ".xml");
	}

	@Test public void listsComeFromFortressProperties()
	{
		build.executeTarget("lists");
		assertTrue(part("labels").contains("<mantiscustomlabel id=\"1\" name=\"Customer\" />"));
		assertTrue(part("labels").contains("id=\"2\" name=\"Build\""));
		assertTrue(part("projects").contains("id=\"2\" name=\"Tools\""));
		assertTrue(part("types").contains("<mantisitemtype id=\"3\" name=\"Task\" />"));
		assertTrue(part("statuses").contains("<mantisstatus id=\"4\" name=\"Closed\" />"));
		assertTrue(part("priorities").contains("<mantispriority id=\"3\" name=\"High\" />"));
		assertTrue(part("platforms").contains("<mantisplatform id=\"2\" name=\"Linux\" />"));
		assertTrue(part("units").contains("<mantistimeunit id=\"2\" name=\"Days\" />"));
		assertTrue(part("estimates").contains("<mantistimeestimate id=\"4\" name=\"1 Week\" />"));
		assertTrue(part("categories").contains("<mantiscategory id=\"1\" name=\"Build\" />"));
		assertEquals(1, count(part("categories"), "<mantiscategory"));
		assertTrue(part("milestones").contains("<mantismilestone id=\"2\" name=\"2.0\" />"));
		assertTrue(part("users").contains("<mantisuser id=\"1\" login=\"alice\""));
	}

	@Test public void addCommentCloseAndReport() throws Exception
	{
		build.executeTarget("add");
		assertTrue(part("a").contains("description=\"Broken link\""));
		assertTrue(part("a").contains(" id=\"1\""));
		assertTrue(part("b").contains(" id=\"2\""));
		assertTrue(build.getLog().contains("Added comment 1 to item 1"));

		MantisItem close = new MantisItem();
		close.ID = 2;
		// Status id 4 is "Closed", the fourth entry of the statuses list shown in the "lists"
		// test.
		close.StatusID = 4;
		VaultModifyFortressItem modify = new VaultModifyFortressItem();
		modify.setitem(close);
		String closed = run(modify, "close.xml");
		assertTrue(closed, closed.contains("statusid=\"4\""));
		// The modify report still carries the description given when the item was added, though
		// only ID and StatusID were set here.
		assertTrue(closed, closed.contains("description=\"Dark mode\""));
		// The first saved query in a fresh server gets id 1.
		assertTrue(saveQuery("open", "Website", null, "Open").contains("<savedquery id=\"1\" name=\"open\">"));

		build.executeTarget("report");
		for (String id : new String[] {"open", "mine", "run"})
		{
			// Each of the three reports must hold item 1, the open Website bug, exactly once and
			// no other item.
			assertEquals(id, 1, count(part(id), "<mantisitemexpanded id=\"1\" projectname=\"Website\" itemtype=\"Bug\" status=\"Open\""));
			assertEquals(id, 1, count(part(id), "<mantisitemexpanded"));
			assertTrue(id, part(id).contains("details=\"Home page 404\""));
		}
		assertTrue(part("glance").contains("<milestoneaag id=\"1\" name=\"1.0\" open=\"1\" closed=\"0\" />"));
		// The counts follow from this test: item 1 is open under 1.0, and item 2, closed above, is
		// counted as closed under 2.0.
		assertTrue(part("glance").contains("<milestoneaag id=\"2\" name=\"2.0\" open=\"0\" closed=\"1\" />"));
		String full = part("full");
		assertTrue(full, full.contains("<mantisitemexpanded id=\"1\""));
		assertTrue(full, full.contains("category=\"Pages\" milestone=\"1.0\""));
		assertTrue(full, full.contains("<mantisitemcomment msgid=\"1\" itemid=\"1\" user=\"alice\""));
		assertTrue(full, full.contains("comment=\"Also on the about page\""));
		// A size of 10 matches the ten bytes of "screenshot" checked below.
		assertTrue(full, full.contains("<mantisitemattachmentfulldetail msgid=\"1\" attid=\"1\" filename=\"shot.txt\" size=\"10\" />"));
		assertTrue(part("info").contains("filename=\"shot.txt\" size=\"10\""));
		File got = new File(server, "got/shot.txt");
		assertTrue(part("get").contains(got.getPath()));
		assertEquals("screenshot", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
	}

	@Test public void savedQueriesAndQuery() throws Exception
	{
		build.executeTarget("add");
		saveQuery("bugs", "Website", "Bug", null);
		saveQuery("urgent", "Tools", null, null);
		SavedQuery sq = new SavedQuery();
		sq.ID = 1;
		sq.Name = "features";
		sq.Filter = new MantisItemQueryFilter();
		sq.Filter.ItemType = "feature";
		VaultModifySavedFortressQuery modify = new VaultModifySavedFortressQuery();
		// ID 1 is the "bugs" query saved just above. It is renamed "features" with an item-type
		// filter only.
		modify.setsq(sq);
		run(modify, "none");
		assertTrue(build.getLog().contains("Modified saved query 1: features"));

		VaultQueryFortressItems query = new VaultQueryFortressItems();
		MantisItemQueryFilter qf = new MantisItemQueryFilter();
		qf.Text = "theme";
		query.setqf(qf);
		// With details off, the expanded item has no Details value, so the report has no details
		// attribute.
		query.setsendDetails(false);
		String found = run(query, "query.xml");
		// The text "theme" matches only item 2.
		assertEquals(found, 1, count(found, "<mantisitemexpanded id=\"2\""));
		assertEquals(found, 1, count(found, "<mantisitemexpanded"));
		assertFalse(found, found.contains("details="));

		build.executeTarget("queries");
		assertEquals(1, count(part("mine"), "<mantisitemexpanded id=\"1\""));
		assertEquals(1, count(part("mine"), "<mantisitemexpanded"));
		assertTrue(part("before").contains("<savedquery id=\"1\" name=\"features\">"));
		assertFalse(part("before").contains("urgent"));
		// The saved filter is written with only its one set field, itemtype.
		assertTrue(part("get").contains("<mantisitemqueryfilter itemtype=\"feature\" />"));
		assertEquals(1, count(part("run"), "<mantisitemexpanded id=\"2\""));
		assertEquals(1, count(part("run"), "<mantisitemexpanded"));
		assertFalse(part("run").contains("details="));
		assertTrue(build.getLog().contains("Deleted saved query 1"));
		// After the deletion logged above, the listing holds no saved query.
		assertFalse(part("after").contains("savedquery"));
	}

	private String refusal(String target)
	{
		try
		{
			build.executeTarget(target);
		}
		catch (BuildException e)
		{
			return e.getMessage();
		}
		fail(target + " was not refused");
		return null;
	}

	@Test public void requiredFieldsAndUnknownNamesAreRefused() throws Exception
	{
		// A missing required name is refused before any lookup. An unknown name is refused with
		// the name of the list it was looked up in.
		assertTrue(refusal("nodescription").contains("The field Description is required."));
		assertTrue(refusal("unknowntype").contains("ItemType Epic is not in the itemtypes list."));
		build.executeTarget("lenient");
		assertTrue(part("lenient").contains("projectname=\"Tools\""));
		assertTrue(part("lenient").contains(" id=\"1\""));
		MantisItem item = new MantisItem();
		item.ID = 1;
		// 9 is beyond the statuses list, so the check on the item refuses it.
		item.StatusID = 9;
		VaultModifyFortressItem modify = new VaultModifyFortressItem();
		modify.setitem(item);
		try
		{
			run(modify, "modify.xml");
			fail();
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("StatusID 9 is not in the statuses list."));
		}
	}
}
