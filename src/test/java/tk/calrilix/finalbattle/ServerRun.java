package tk.calrilix.finalbattle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Test harness: lays out a server folder as the README does (this part's plugin jar, the chosen
 * stand-in plugin jars and the example schematic), starts the stand-in server there with
 * "java -jar", types console lines into it and reads what it prints.
 */
public class ServerRun {
    private final Path folder;
    private final String serverJar;
    private final List<String> lines = new ArrayList<String>();
    private Process process;
    private Thread reader;
    private Writer console;

    /** api: "1.8" or "1.7.9"; stubs: "worldedit", "bukkitgames". */
    public ServerRun(String api, String... stubs) throws IOException {
        Files.createDirectories(Paths.get("target"));
        folder = Files.createTempDirectory(Paths.get("target"), "server");
        serverJar = new File("../stubs/bukkit/api-" + api + "/target/bukkit-" + api + ".jar").getAbsolutePath();
        Path plugins = Files.createDirectories(folder.resolve("plugins/WorldEdit/schematics"));
        Files.copy(Paths.get("../arena.schematic"), plugins.resolve("arena.schematic"));
        Files.copy(Paths.get("target/FinalBattle.jar"), folder.resolve("plugins/FinalBattle.jar"));
        for (String stub : stubs) {
            Files.copy(Paths.get("../stubs/" + stub + "/target/" + stub + ".jar"), folder.resolve("plugins/" + stub + ".jar"));
        }
    }

    public Path file(String path) {
        return folder.resolve(path);
    }

    /** Writes plugins/FinalBattle/config.yml before the start. */
    public ServerRun config(String yaml) throws IOException {
        Files.write(Files.createDirectories(file("plugins/FinalBattle")).resolve("config.yml"), yaml.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public ServerRun start(String... consoleLines) throws IOException {
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "-jar", serverJar).directory(folder.toFile()).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        reader = new Thread() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null;) {
                        synchronized (lines) {
                            lines.add(line);
                            lines.notifyAll();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
        send(consoleLines);
        return this;
    }

    public void send(String... consoleLines) throws IOException {
        for (String line : consoleLines) {
            console.write(line + "\n");
        }
        console.flush();
    }

    /** Waits up to 100 seconds for a printed line that contains text, and returns it. */
    public String await(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 100000;
        synchronized (lines) {
            while (true) {
                for (String line : lines) {
                    if (line.contains(text)) {
                        return line;
                    }
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("No line with \"" + text + "\" in:\n" + String.join("\n", lines));
                }
                lines.wait(200);
            }
        }
    }

    /** The printed lines that contain text, so far. */
    public List<String> lines(String text) {
        List<String> found = new ArrayList<String>();
        synchronized (lines) {
            for (String line : lines) {
                if (line.contains(text)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** Types "stop", waits for the server to end and returns all it printed. */
    public List<String> stop() throws IOException, InterruptedException {
        send("stop");
        process.waitFor();
        reader.join();
        return lines("");
    }
}
