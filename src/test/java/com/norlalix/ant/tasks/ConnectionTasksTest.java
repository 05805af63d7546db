/*
 * Runs the login, session, repository and user targets of connection.xml, with a fresh server
 * folder each time. The home property points at the real user.home, where the tasks keep a
 * .vaultantsession file between runs. The tests check log text and the refusal messages that Ant
 * passes on.
 */
package com.norlalix.ant.tasks;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildFileRule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionTasksTest
{
	@Rule public final BuildFileRule build = new BuildFileRule();
	@Rule public final TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		build.configureProject("src/test/resources/connection.xml");
		build.getProject().setProperty("server", tmp.newFolder("server").getPath());
		build.getProject().setProperty("home", System.getProperty("user.home"));
		// Makes sure user.home exists, so a session file can be written there.
		new File(System.getProperty("user.home")).mkdirs();
	}

	private String failure(String target)
	{
		try
		{
			build.executeTarget(target);
		}
		catch (BuildException e)
		{
			// Ant wraps the library's refusal: the message ends with the library's text.
			return e.getMessage().replaceFirst("^java.lang.RuntimeException: ", "");
		}
		// Thrown directly, so the method needs no unreachable return.
		throw new AssertionError(target + " did not fail");
	}

	@Test
	public void aLaterRunLogsInWithTheSavedSessionAndNotAfterItIsPurged() throws Exception
	{
		File session = new File(System.getProperty("user.home"), ".vaultantsession");
		// Removing any earlier session first makes the first run start with nothing saved.
		session.delete();
		// Pointing home at an empty folder makes "fresh" find no session, so it asks for login
		// options.
		build.getProject().setProperty("home", tmp.newFolder("nohome").getPath());
		build.executeTarget("fresh");
		assertTrue(build.getLog(), build.getLog().contains("Please use the vaultsetloginoptions task to set the server, username, and password."));

		build.getProject().setProperty("home", System.getProperty("user.home"));
		build.executeTarget("purge");
		// Splitting on "<root>" gives 2 pieces only when the log holds a single report: runs[0] is
		// the text before it and runs[1] everything after. That later run used the saved session
		// and named repository Later, and after the purge it again asks for login options.
		String[] runs = build.getLog().split("<root>");
		assertEquals(build.getLog(), 2, runs.length);
		assertTrue(runs[1], runs[1].contains("repname=\"Later\""));
		assertTrue(runs[1], runs[1].contains("Please use the vaultsetloginoptions task"));
		// The purge deletes the saved session file.
		assertFalse(session.exists());
	}

	@Test
	public void setRepositorySelectsAnExistingRepositoryOnly()
	{
		assertEquals("This command requires a repository be specified.  Please supply one with the vaultsetrepository task.", failure("norepository"));
		// runs on from norepository's login
		assertEquals("The repository Third does not exist.", failure("setrepository"));
	}

	@Test
	public void logoutDropsTheConnectionSoTheNextTaskLogsInAgain()
	{
		build.executeTarget("logout");
		assertTrue(build.getLog().contains("Added repository Before"));
		assertFalse(build.getLog().contains("Added repository After"));
	}

	@Test
	public void repositoriesAreAddedDeletedAndListedNewestEntryFirst() throws Exception
	{
		File out = new File(tmp.getRoot(), "repos.xml");
		build.getProject().setProperty("out", out.getPath());
		// The repositories target ends in a refusal, but only after it has written its listing to
		// out.
		assertEquals("The repository First does not exist.", failure("repositories"));
		String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		// (?s) lets "." span line breaks. The expected order puts the "two" listing before "one",
		// so the newest entry comes first in the file.
		assertTrue(xml, xml.matches("(?s)<root>\\s*<vaultlistrepositories identifier=\"two\">\\s*"
			+ "<vaultrepositoryinfo repid=\"2\" repname=\"Second\" securityenabled=\"false\" />\\s*</vaultlistrepositories>\\s*"
			+ "<vaultlistrepositories identifier=\"one\">\\s*<vaultrepositoryinfo repid=\"2\" .*"));
		assertEquals("The repository first already exists.", failure("addrepositorytwice"));
	}

	@Test
	public void aUserIsAddedOnce()
	{
		assertEquals("The user bob already exists.", failure("adduser"));
		// The first add of bob succeeds and is logged; only the second one fails.
		assertTrue(build.getLog().contains("Added user bob"));
	}
}
