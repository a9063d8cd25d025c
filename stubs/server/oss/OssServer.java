// Stand-in for the OSS service, on loopback, not in the app: buckets are folders under DATA;
// PUT /bucket/key stores the body, or answers 404 NoSuchBucket as OSS does.
// Start: java stubs/server/oss/OssServer.java PORT DATA
package oss;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class OssServer {
	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 2);
			// Any method is handled like a PUT and no signature is checked, unlike OSS, which
			// answers a wrongly signed request with 403.
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (!Files.isDirectory(data.resolve(path[0]))) {
				byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchBucket</Code>"
						+ "<Message>The specified bucket does not exist.</Message></Error>").getBytes();
				exchange.sendResponseHeaders(404, error.length);
				exchange.getResponseBody().write(error);
			} else {
				Files.write(data.resolve(path[0]).resolve(path[1]), body);
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}
}
