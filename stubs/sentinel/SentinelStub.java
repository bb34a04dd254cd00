// Stand-in for the Sentinel credit bureau's RWS_INFSISFINAN web service, which can't be had here.
// It answers POST {"tipoDoc":..,"nroDoc":..} from its own data file (personas.csv:
// tipoDoc;nroDoc;birth date yyyy-MM-dd;creditors;risk category;unpaid debts;bank account;indicator),
// computing the age from the birth date; an unknown document gets 404.
// Run: java stubs/sentinel/SentinelStub.java PORT stubs/sentinel/personas.csv

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SentinelStub {

    private static String campo(String json, String nombre) {
        Matcher m = Pattern.compile("\"" + nombre + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    public static void main(String[] args) throws Exception {
        Path datos = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/RWS_INFSISFINAN", ex -> {
            String json = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String tipo = campo(json, "tipoDoc"), nro = campo(json, "nroDoc");
            int status = 404;
            String body = "Documento " + tipo + " " + nro + " no registrado";
            List<String> lineas = Files.readAllLines(datos, StandardCharsets.UTF_8);
            for (String linea : lineas) {
                String[] f = linea.split(";");
                if (f.length == 8 && f[0].equals(tipo) && f[1].equals(nro)) {
                    int edad = Period.between(LocalDate.parse(f[2]), LocalDate.now()).getYears();
                    body = String.format("{\"edad\":%d,\"cantAcreedores\":%s,\"catRiesgo\":\"%s\","
                            + "\"deudadImpagas\":\"%s\",\"bancarizado\":\"%s\",\"indCasRef\":\"%s\"}",
                            edad, f[3], f[4], f[5], f[6], f[7]);
                    status = 200;
                }
            }
            byte[] salida = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(status, salida.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(salida);
            }
        });
        server.start();
    }
}
