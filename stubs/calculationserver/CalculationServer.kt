// Replaces the app's calculation server (ProductSetup.getApiUrl, .../dev/calculations/somaSFC), which can't be had here.
package calculationserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigInteger
import java.net.InetSocketAddress

/** Fraction calculator over HTTP: POST the JSON of ProductSetup.getApiValues to [url]. Port 0 takes a free port. */
class CalculationServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port$PATH"

    init {
        server.createContext(PATH) { exchange ->
            exchange.use {
                if (it.requestMethod != "POST") {
                    it.sendResponseHeaders(405, -1)
                    return@use
                }
                // Errors go out with 200 too: ApiService reads only the input stream.
                val body = calculate(String(it.requestBody.readBytes(), Charsets.UTF_8)).toByteArray(Charsets.UTF_8)
                it.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
    }

    fun start(): CalculationServer = apply { server.start() }
    fun stop() = server.stop(0)

    companion object {
        const val PATH = "/dev/calculations/somaSFC"
        private val number = Regex("-?(\\d+(\\.\\d*)?|\\.\\d+)")

        /** Answers one request body with {"solution": [...]} or {"errorMessage": ...}. */
        fun calculate(request: String): String {
            val json = JSONObject(request)
            val inputs = "ABCD".map { json.optString("input$it") }
            val tags = "ABCD".map { json.opt("tag$it").toString() }
            if (inputs.any { it.isEmpty() }) return error("notEnoughInputValues").toString()
            val values = inputs.map { parse(it) }
            val bad = values.indexOfFirst { it == null }
            if (bad >= 0) return error("inputParameterError").put("tag", tags[bad]).toString()
            val (a, b, c, d) = values.map { it!! }
            val calcType = json.getInt("calcType")
            var zeros = listOf(1 to b, 3 to d).filter { it.second.first.signum() == 0 }.map { tags[it.first] }
            if (zeros.isEmpty() && calcType == 3 && c.first.signum() == 0) zeros = listOf(tags[2])
            if (zeros.isNotEmpty()) return error("inputZeroInDenominator").put("tags", JSONArray(zeros)).toString()

            val (n1, d1) = divide(a, b)
            val (n2, d2) = divide(c, d)
            val steps = mutableListOf<Pair<String, String>>()
            val (n, m) = if (calcType < 2) {
                val op = if (calcType == 0) "+" else "-"
                val l = d1 / d1.gcd(d2) * d2
                val e1 = n1 * (l / d1)
                val e2 = n2 * (l / d2)
                val sum = if (calcType == 0) e1 + e2 else e1 - e2
                steps += "expandToCommonDenominator" to "${frac(n1, d1)}$op${frac(n2, d2)}=${frac(e1, l)}$op${frac(e2, l)}"
                steps += (if (calcType == 0) "addNumerators" else "subtractNumerators") to
                    "${frac(e1, l)}$op${frac(e2, l)}=\\frac{$e1$op${paren(e2)}}{$l}=${frac(sum, l)}"
                sum to l
            } else {
                val (r1, r2) = if (calcType == 3) divide(d2 to BigInteger.ONE, n2 to BigInteger.ONE) else n2 to d2
                if (calcType == 3) steps += "multiplyByReciprocal" to "${frac(n1, d1)}:${frac(n2, d2)}=${frac(n1, d1)}\\cdot${frac(r1, r2)}"
                steps += "multiplyFractions" to
                    "${frac(n1, d1)}\\cdot${frac(r1, r2)}=\\frac{$n1\\cdot${paren(r1)}}{$d1\\cdot$r2}=${frac(n1 * r1, d1 * r2)}"
                n1 * r1 to d1 * r2
            }
            val g = n.gcd(m)
            val reduced = if (m == g) "${n / g}" else frac(n / g, m / g)
            steps += "reduceFraction" to frac(n, m) + (if (g == BigInteger.ONE && m != BigInteger.ONE) "" else "=$reduced")

            val solution = JSONArray()
            steps.forEachIndexed { i, (key, latex) ->
                solution.put(JSONObject().put("title", "Step ${i + 1}    $key").put("latexString", latex))
            }
            return JSONObject().put("solution", solution).toString()
        }

        private fun error(key: String) = JSONObject().put("errorMessage", key)

        // "-1.25" becomes -125/100.
        private fun parse(s: String): Pair<BigInteger, BigInteger>? {
            if (!number.matches(s)) return null
            return BigInteger(s.replace(".", "")) to BigInteger.TEN.pow(s.substringAfter('.', "").length)
        }

        // (p/q) / (r/s) as one fraction with a positive denominator; r must not be 0.
        private fun divide(x: Pair<BigInteger, BigInteger>, y: Pair<BigInteger, BigInteger>): Pair<BigInteger, BigInteger> {
            val n = x.first * y.second
            val d = x.second * y.first
            return if (d.signum() < 0) -n to -d else n to d
        }

        private fun frac(n: BigInteger, d: BigInteger) = "\\frac{$n}{$d}"
        private fun paren(x: BigInteger) = if (x.signum() < 0) "($x)" else "$x"
    }
}

/** Runs the server alone: args[0] is the port (default 8080). */
fun main(args: Array<String>) {
    val server = CalculationServer(args.getOrNull(0)?.toInt() ?: 8080).start()
    println(server.url)
}
