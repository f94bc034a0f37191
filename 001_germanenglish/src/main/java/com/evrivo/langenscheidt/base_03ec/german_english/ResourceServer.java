/*
 * Runs one shared loopback HTTP server that hands out resources by key. getInstance registers a
 * ResourceServer per key in a static map, and setProvider attaches its stream source.
 * getResourceUri starts the listening socket on first use and builds the address. A single daemon
 * thread accepts one connection at a time, and answer takes the key and name from the request
 * path, looks the key up in the same map under the class lock, and writes the provider's bytes or
 * a 404. A URI can be built before a provider is set; requests then get 404 until setProvider
 * runs.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * Serves the pictures of the dictionaries to the article page over HTTP on the loopback address:
 * http://127.0.0.1:<port>/<key>/<name> answers with the resource name of the provider given for
 * key. One server thread serves all keys.
 */
public final class ResourceServer
{
	/**
	 * Guarded by the class lock: getInstance is static synchronized, and answer reads the map in a
	 * block synchronized on ResourceServer.class.
	 */
	private static final HashMap<String, ResourceServer> instances = new HashMap<String, ResourceServer>();
	private static ServerSocket socket;

	private final String key;
	/**
	 * Volatile because the server thread reads it while another thread may set it.
	 */
	private volatile IResourceProvider provider;

	private ResourceServer(String key)
	{
		this.key = key;
	}

	public static synchronized ResourceServer getInstance(String key)
	{
		ResourceServer server = instances.get(key);

		if (server == null)
		{
			server = new ResourceServer(key);
			instances.put(key, server);
		}

		return server;
	}

	public void setProvider(IResourceProvider provider)
	{
		this.provider = provider;
	}

	/**
	 * The address of resource name; text (what the picture shows) is not part of it.
	 */
	public Uri getResourceUri(String name, CharSequence text)
	{
		return new Uri.Builder().scheme("http").encodedAuthority("127.0.0.1:" + start())
				.appendPath(key).appendPath(name).build();
	}

	/**
	 * Port 0 lets the system pick a free port, which every later call returns. If binding fails, 0
	 * is returned, socket stays null and the next call tries again.
	 */
	private static synchronized int start()
	{
		if (socket == null)
		{
			try
			{
				socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			}
			catch (IOException e)
			{
				e.printStackTrace();

				return 0;
			}

			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					serve();
				}
			}, "ResourceServer");
			thread.setDaemon(true);
			thread.start();
		}

		return socket.getLocalPort();
	}

	private static void serve()
	{
		while (true)
		{
			try
			{
				Socket client = socket.accept();

				try
				{
					answer(client);
				}
				finally
				{
					client.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads "GET /<key>/<name> ..." and writes the resource, or 404.
	 */
	private static void answer(Socket client) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		String request = reader.readLine();
		byte[] data = null;
		String name = null;

		if (request != null)
		{
			String[] parts = request.split(" ");
			// For "GET /k/pic.png HTTP/1.0", parts[1] is "/k/pic.png", giving the segments k and
			// pic.png. A line without a path is parsed as "/", which has no segments and ends in
			// 404.
			Uri uri = Uri.parse(parts.length > 1 ? parts[1] : "/");

			if (uri.getPathSegments().size() == 2)
			{
				ResourceServer server;

				synchronized (ResourceServer.class)
				{
					server = instances.get(uri.getPathSegments().get(0));
				}

				name = uri.getPathSegments().get(1);
				IResourceProvider provider = server != null ? server.provider : null;
				InputStream in = provider != null ? provider.openResource(name) : null;

				if (in != null)
					data = readAll(in);
			}
		}

		OutputStream out = client.getOutputStream();

		if (data != null)
		{
			// The content type is guessed from the name's extension, with generic bytes as the
			// fallback.
			String type = URLConnection.guessContentTypeFromName(name);
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
					+ "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			out.write(data);
		}
		else
		{
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
		}

		out.flush();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;

			while ((n = in.read(buffer)) != -1)
				bytes.write(buffer, 0, n);

			return bytes.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
